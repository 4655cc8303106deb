// Stand-in for the iData PDA scanner interface (the device maker's class that the app carries in
// this package): it hands the scanner settings to the device's scanner service as broadcasts. The
// scanner device itself is not rebuilt; on a device without that service the broadcasts go
// unanswered.
package com.milavan.station.checkin.ocr.receiver.idata;

import android.content.Context;
import android.content.Intent;

public class ScannerInterface {
    public static final String ACTION_SAVE_IMAGE = "com.milavan.station.idata.SAVE_IMAGE";
    public static final String ACTION_SYMBOLOGY = "com.milavan.station.idata.SYMBOLOGY";

    private final Context context;

    public ScannerInterface(Context context) {
        this.context = context;
    }

    /** Whether the scanner saves the image of each scan into dir. */
    public void SetSaveImage(String dir, boolean save) {
        Intent intent = new Intent(ACTION_SAVE_IMAGE);
        intent.putExtra("dir", dir);
        intent.putExtra("enable", save);
        context.sendBroadcast(intent);
    }

    /** Turns one barcode symbology (by the scanner's type number) on or off. */
    public void EnableSymbologiesType(int type, boolean enable) {
        Intent intent = new Intent(ACTION_SYMBOLOGY);
        intent.putExtra("type", type);
        intent.putExtra("enable", enable);
        context.sendBroadcast(intent);
    }
}
