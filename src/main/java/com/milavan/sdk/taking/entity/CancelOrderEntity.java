package com.milavan.sdk.taking.entity;

/**
 * What the cancel order screen shows and sends: the order, its sender and receiver, and the
 * reasons the courier may choose from. Handed over as an Intent extra.
 */
public class CancelOrderEntity implements java.io.Serializable {
    public String orderId;
    public String senderId;
    public String[] reasons;
    public String address;
    public String name;
}
