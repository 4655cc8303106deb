/*
 * Holds static state shared by all instances: a list of shown receivers, a map from mobile string
 * to integer, and three flags that start false.
 */
package com.milavan.station.ocr.controller;

import com.milavan.station.ocr.event.OCRResultEvent;
import com.milavan.station.ocr.model.OCRReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OCRResultReceiver {

    private static List<OCRReceiver> showingRecs;

    private static Map<String, Integer> sourceOfMobile;
    static {
        sourceOfMobile = new HashMap<>();
    }

    private static boolean cloudCalibrated = false;

    private static boolean localCalibrated = false;

    private static boolean beeped = false;

    public void onEvent(OCRResultEvent resultEvent) {
    }
}
