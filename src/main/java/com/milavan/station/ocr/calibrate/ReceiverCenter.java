/*
 * Holds the shared receiver list and station id that Calibrator.calibrate uses by default;
 * haveReceivers reports whether that list is non-null and non-empty.
 */
package com.milavan.station.ocr.calibrate;

import android.content.Context;

import com.milavan.station.ocr.calibrate.model.HistoryReceiver;

import java.util.List;

public class ReceiverCenter {

    public static List<HistoryReceiver> receivers ;
    public static String stationId;
    public static void downloadReceivers(Context context) {
    }
    public static boolean haveReceivers() {
        return receivers != null && receivers.size() > 0;
    }
}
