// Stand-in for the iData PDA scanner interface in this package: the same as
// com.milavan.station.checkin.ocr.receiver.idata.ScannerInterface.
package com.milavan.station.ocr.receiver.idata;

import android.content.Context;

public class ScannerInterface extends com.milavan.station.checkin.ocr.receiver.idata.ScannerInterface {
    public ScannerInterface(Context context) {
        super(context);
    }
}
