package com.milavan.station.bussiness.checkInMode;

/** Hears which check-in type (self pick-up or send home) the mode selector switched to. */
public interface CheckInModeListener {
    void onSelectType(CheckInModeComponent.WhType type);
}
