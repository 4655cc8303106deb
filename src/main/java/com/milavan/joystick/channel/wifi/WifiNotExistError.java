package com.milavan.joystick.channel.wifi;

/**
 * The vehicle's Wi-Fi network was not found in a scan.
 */
public class WifiNotExistError extends Exception {
    public WifiNotExistError(String message) {
        super(message);
    }
}
