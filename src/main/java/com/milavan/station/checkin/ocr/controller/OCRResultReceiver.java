/*
 * Keeps static state that every instance shares: a map from strings to integers, three boolean
 * flags and a list of OCRReceiver entries. It also takes OCRResultEvent instances through onEvent.
 */
package com.milavan.station.checkin.ocr.controller;

import com.milavan.station.checkin.ocr.event.OCRResultEvent;
import com.milavan.station.ocr.model.OCRReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OCRResultReceiver {
    private static Map<String, Integer> sourceOfMobile = new HashMap<>();
    private static boolean cloudCalibrated = false;
    private static boolean localCalibrated = false;
    //已展示收件人
    private static List<OCRReceiver> showingRecs;
    private static boolean beeped = false;

    public void onEvent(OCRResultEvent event) {
    }

}
