/*
 * Holds the scanner image directory and configures the scanner, with a new ScannerInterface built
 * on each call. setupScanner and resetScanner make the same eight symbology calls, disabling codes
 * 17, 15, 0, 8, 48 and 13 and enabling 4 and 3. They differ only in the flag passed to
 * SetSaveImage together with IMAGE_DIR.
 */
package com.milavan.station.checkin.ocr.receiver.idata;

import android.content.Context;
import android.os.Environment;

public class ScannerHelper {
    /**
     * Computed once at class load from the external storage root. IDataOCRImageReceiver builds
     * scan-result paths from it and accepts only paths that resolve strictly inside it.
     */
    public static final String IMAGE_DIR = Environment.getExternalStorageDirectory() + "/DCIM";

    public static void disableBarcodeRecognition(Context context) {
    }

    public static void enableBarcodeRecognition(Context context) {
    }
    public static void resetScanner(Context context) {
        ScannerInterface scannerInterface = new ScannerInterface(context);
        // False here and true in setupScanner is the only difference between the two methods, so
        // symbology changes must be made in both.
        scannerInterface.SetSaveImage(IMAGE_DIR, false);
        scannerInterface.EnableSymbologiesType(
                17, false);
        scannerInterface.EnableSymbologiesType(
                15, false);
        scannerInterface.EnableSymbologiesType(
                0, false);
        scannerInterface.EnableSymbologiesType(
                8, false);
        scannerInterface.EnableSymbologiesType(
                48, false);
        scannerInterface.EnableSymbologiesType(
                13, false);
        scannerInterface.EnableSymbologiesType(
                4, true);
        scannerInterface.EnableSymbologiesType(
                3, true);
    }

    public static void setupScanner(Context context) {
        ScannerInterface scannerInterface = new ScannerInterface(context);
        scannerInterface.SetSaveImage(IMAGE_DIR, true);
        scannerInterface.EnableSymbologiesType(
                17, false);
        scannerInterface.EnableSymbologiesType(
                15, false);
        scannerInterface.EnableSymbologiesType(
                0, false);
        scannerInterface.EnableSymbologiesType(
                8, false);
        scannerInterface.EnableSymbologiesType(
                48, false);
        scannerInterface.EnableSymbologiesType(
                13, false);
        scannerInterface.EnableSymbologiesType(
                4, true);
        scannerInterface.EnableSymbologiesType(
                3, true);
    }
}
