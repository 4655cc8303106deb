/*
 * Callback type that takes no arguments and returns an Out value from call().
 */
package com.milavan.cabinet.iot.common.handler.runable;

/**
 * Func接口
 */
public interface Func<Out> {
    Out call();
}
