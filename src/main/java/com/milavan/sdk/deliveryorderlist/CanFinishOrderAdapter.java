/*
 * Contract for an object that finishes a batch of orders given their address strings.
 */
package com.milavan.sdk.deliveryorderlist;

import java.util.ArrayList;

public interface CanFinishOrderAdapter {
    void finishOrders(ArrayList<String> addresses);
}
