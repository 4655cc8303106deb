/*
 * Receives a group id when a row's check box is ticked or cleared.
 */
package com.milavan.sdk.deliveryorderlist;

interface GroupSelectListener {
    void onGroupSelect(String groupId);
    void onCancelGroupSelect(String groupId);
}
