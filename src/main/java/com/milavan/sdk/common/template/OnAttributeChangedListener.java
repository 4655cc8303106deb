/*
 * Callback receiving an attribute's new text plus that attribute's title.
 */
package com.milavan.sdk.common.template;

public interface OnAttributeChangedListener {
    void onAttributeChanged(String attribute, String title);
}
