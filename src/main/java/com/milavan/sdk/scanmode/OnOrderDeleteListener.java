/*
 * Callback given the order just deleted from a list; the scan-mode activity implements it.
 */
package com.milavan.sdk.scanmode;

import com.milavan.sdk.module.DeliveryOrder;

public interface OnOrderDeleteListener {
    void onDeleted(DeliveryOrder order);
}
