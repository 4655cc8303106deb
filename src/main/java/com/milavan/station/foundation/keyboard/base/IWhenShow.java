/*
 * Callbacks run by the host before and after a panel's show.
 */
package com.milavan.station.foundation.keyboard.base;

public interface IWhenShow<T extends AbsKeyboardView> {
    void beforeShow();
    void prepareForShow(T view);
}
