/*
 * Configures the scanner through ScannerInterface. Both setup methods apply the same list of
 * symbology type codes, with the listed codes turned off and codes 4 and 3 turned on. The two
 * methods differ only in whether image saving into IMAGE_DIR is switched on. IMAGE_DIR is the DCIM
 * folder on external storage. The iData image receiver uses it to rebuild image paths and to check
 * incoming ones.
 */
package com.milavan.station.ocr.receiver.idata;

import android.content.Context;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Environment;

public class ScannerHelper {
    public static void resetScanner(Context context) {
        ScannerInterface scanner = new ScannerInterface(context);
        // Saving is turned off here. setupScanner passes true for the same folder.
        scanner.SetSaveImage(IMAGE_DIR, false);
        scanner.EnableSymbologiesType(17, false);
        scanner.EnableSymbologiesType(15, false);
        scanner.EnableSymbologiesType(0, false);
        scanner.EnableSymbologiesType(8, false);
        scanner.EnableSymbologiesType(48, false);
        scanner.EnableSymbologiesType(13, false);
        scanner.EnableSymbologiesType(4, true);
        scanner.EnableSymbologiesType(3, true);
    }

    public static void setupScanner(Context context) {
        ScannerInterface scanner = new ScannerInterface(context);
        // Turning saving on is what lets the receiver later find scan images by path.
        scanner.SetSaveImage(IMAGE_DIR, true);
        scanner.EnableSymbologiesType(17, false);
        scanner.EnableSymbologiesType(15, false);
        scanner.EnableSymbologiesType(0, false);
        scanner.EnableSymbologiesType(8, false);
        scanner.EnableSymbologiesType(48, false);
        scanner.EnableSymbologiesType(13, false);
        scanner.EnableSymbologiesType(4, true);
        scanner.EnableSymbologiesType(3, true);
    }

    public static void enableBarcodeRecognition(Context context) {
    }

    public static void disableBarcodeRecognition(Context context) {
    }

    /**
     * Computed once, when the class is initialised, from the external storage root.
     */
    public static final String IMAGE_DIR = Environment.getExternalStorageDirectory() + "/DCIM";

}
