package com.milavan.sdk.humanactivities.listeners;

/**
 * Receives compass headings in degrees.
 */
public interface IOrientationListener {

    void onOrientationChanged(float azimuth);
}
