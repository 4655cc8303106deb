package com.milavan.station.supersearch.keyboard.view;

/**
 * Sets up the page that WirelessKeyboardExView.show is about to display.
 */
public interface KeyboardViewConsumer<T extends KeyboardViewBase> {
    void accept(T view);
}
