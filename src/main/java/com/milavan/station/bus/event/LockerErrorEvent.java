package com.milavan.station.bus.event;

/**
 * Event of a locker request that failed without an answer (the presenter hides its mask on it).
 */
public class LockerErrorEvent {
}
