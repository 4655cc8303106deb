package com.milavan.station.checkin.component;

/**
 * Receives the type each time CheckInModeComponent.selectTag accepts a selection.
 */
public interface ICheckInModeListener {
    void onSelectType(CheckInModeComponent.WhType whType);
}
