package com.milavan.sdk.taking.api;

/**
 * Answer of OrderCancelParam. Callers only wait for it; they read no field.
 */
public class OrderCancelModel {
}
