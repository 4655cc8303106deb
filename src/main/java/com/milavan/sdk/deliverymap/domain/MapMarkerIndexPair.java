/*
 * Pairs an OrderGroup with an int position in two public, mutable fields.
 */
package com.milavan.sdk.deliverymap.domain;

public class MapMarkerIndexPair {

    public OrderGroup orderGroup;
    public int position;

    public MapMarkerIndexPair(OrderGroup orderGroup, int position) {
        this.orderGroup = orderGroup;
        this.position = position;
    }
}
