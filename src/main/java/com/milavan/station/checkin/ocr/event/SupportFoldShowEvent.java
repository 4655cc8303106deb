/*
 * Carries a receiver list as the payload of a single public field.
 */
package com.milavan.station.checkin.ocr.event;

import com.milavan.station.ocr.model.OCRReceiver;

import java.util.List;

public class SupportFoldShowEvent {
    public List<OCRReceiver> receivers;

    public SupportFoldShowEvent(List<OCRReceiver> receivers) {
        this.receivers = receivers;
    }
}
