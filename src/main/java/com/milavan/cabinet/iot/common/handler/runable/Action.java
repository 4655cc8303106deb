/*
 * Callback type that takes nothing and returns nothing, run through call().
 */
package com.milavan.cabinet.iot.common.handler.runable;

/**
 * Action接口
 *
 */
public interface Action {
    void call();
}
