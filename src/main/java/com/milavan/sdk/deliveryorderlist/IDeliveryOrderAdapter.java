/*
 * Declares no methods, so implementers take on no obligations.
 */
package com.milavan.sdk.deliveryorderlist;

public interface IDeliveryOrderAdapter {
}
