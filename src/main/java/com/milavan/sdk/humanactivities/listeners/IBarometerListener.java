package com.milavan.sdk.humanactivities.listeners;

/**
 * Receives barometer samples: the pressure and the height computed from it.
 */
public interface IBarometerListener {

    void onBarometerChanged(double pressure, double height);
}
