/*
 * Carries an OCRReceiver together with a confidence flag, both held in public fields that the
 * constructor sets.
 */
package com.milavan.station.checkin.event;

import com.milavan.station.ocr.model.OCRReceiver;

public class FillUserInfoEvent {

    public OCRReceiver receiver;

    public boolean isVeryConfident;

    public FillUserInfoEvent(OCRReceiver receiver, boolean isVeryConfident) {
        this.receiver = receiver;
        this.isVeryConfident = isVeryConfident;
    }

}
