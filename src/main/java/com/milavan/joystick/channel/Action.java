/*
 * One-method callback that passes a single value of type T.
 */
package com.milavan.joystick.channel;

public interface Action<T> {
    void onAction(T data);
}
