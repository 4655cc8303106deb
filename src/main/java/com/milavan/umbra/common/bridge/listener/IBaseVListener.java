package com.milavan.umbra.common.bridge.listener;

/**
 * A view owner (an Activity) that background models report to.
 */
public interface IBaseVListener {
}
