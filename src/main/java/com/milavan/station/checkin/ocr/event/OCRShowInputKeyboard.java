/*
 * Carries no data; posting an instance is itself the whole signal.
 */
package com.milavan.station.checkin.ocr.event;

public class OCRShowInputKeyboard {

    public OCRShowInputKeyboard() {

    }

}
