/*
 * Runs on a background queue and reads the firmware version from whichever printer PrinterManager
 * currently holds, then sends it back as a string result. The printer is checked against five
 * driver classes in turn, and each branch casts to call that class's own getFirmwareVersion.
 */
package com.milavan.station.phone.weex.MUSModule;

import com.milavan.btlibrary.printer.HprtBigPrinter;
import com.milavan.btlibrary.printer.HprtSmallPrinter;
import com.milavan.btlibrary.printer.PrinterManager;
import com.milavan.btlibrary.printer.XPrinter;
import com.milavan.btlibrary.printer.XpBigPrinter;
import com.milavan.btlibrary.printer.ZKPrinter;
import com.milavan.btlibrary.printer.interfaces.IOutPrinter;

class FirmwareVersionReader implements Runnable{
    final FirmwareVersionConnectCallback connectCallback;

    FirmwareVersionReader(FirmwareVersionConnectCallback connectCallback){
        this.connectCallback = connectCallback;
    }

    @Override
    public void run() {
        IOutPrinter printer = PrinterManager.getInstance().getPrinter();
        String firmwareVersion = "";
        if (printer instanceof HprtSmallPrinter) {
            firmwareVersion = ((HprtSmallPrinter) printer).getFirmwareVersion();
        } else if (printer instanceof HprtBigPrinter) {
            firmwareVersion = ((HprtBigPrinter) printer).getFirmwareVersion();
        } else if(printer instanceof XPrinter) {
            firmwareVersion = ((XPrinter) printer).getFirmwareVersion();
        }else if(printer instanceof ZKPrinter) {
            firmwareVersion = ((ZKPrinter) printer).getFirmwareVersion();
        }else if(printer instanceof XpBigPrinter) {
            firmwareVersion = ((XpBigPrinter) printer).getFirmwareVersion();
        }else{
            // Any other printer type, or no printer at all (instanceof is false for null), gives
            // an empty version that is still sent as a result.
            firmwareVersion = "";
        }
        // sendStringCallback sets success to the string "true" even when the version is empty, so
        // the script must check the data field.
        connectCallback.module.sendStringCallback(connectCallback.callback, firmwareVersion);

    }
}
