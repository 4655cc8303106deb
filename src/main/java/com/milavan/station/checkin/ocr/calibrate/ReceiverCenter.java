/*
 * Holds static receiver history that Calibrator's three-argument calibrate reads. haveReceivers is
 * true only for a non-null, non-empty list.
 */
package com.milavan.station.checkin.ocr.calibrate;

import android.content.Context;

import com.milavan.station.checkin.ocr.calibrate.model.HistoryReceiver;

import java.util.List;

public class ReceiverCenter {
    public static String stationId;
    public static List<HistoryReceiver> receivers;

    public static boolean haveReceivers() {
        return receivers != null && receivers.size() > 0;
    }

    public static void downloadReceivers(final Context context) {


    }


}
