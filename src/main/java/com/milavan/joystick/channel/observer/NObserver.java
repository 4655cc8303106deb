package com.milavan.joystick.channel.observer;

/**
 * Marker interface for observers registered with {@link NObservable}.
 */
public interface NObserver {
}
