/*
 * Replies with the connected classic printer's firmware version as a string, and runs on the
 * local-render queue after FirmwareVersionConnectCallback sees the connection succeed. It asks
 * PrinterManager for the current printer and casts it to whichever of the five checked concrete
 * classes matches, because getFirmwareVersion is called on those classes, not on IOutPrinter.
 */
package com.milavan.station.phone.weex.module;

import com.milavan.btlibrary.printer.HprtBigPrinter;
import com.milavan.btlibrary.printer.HprtSmallPrinter;
import com.milavan.btlibrary.printer.PrinterManager;
import com.milavan.btlibrary.printer.XPrinter;
import com.milavan.btlibrary.printer.XpBigPrinter;
import com.milavan.btlibrary.printer.ZKPrinter;
import com.milavan.btlibrary.printer.interfaces.IOutPrinter;

    class FirmwareVersionRunnable implements Runnable {
        final FirmwareVersionConnectCallback connectCallback;

        FirmwareVersionRunnable(FirmwareVersionConnectCallback pSource) {
            connectCallback = pSource;
        }

        @Override
        public void run() {
            IOutPrinter printer = PrinterManager.getInstance().getPrinter();
            // Stays empty when the printer is null (instanceof is false for null) or matches none
            // of the five types. In that case the caller gets an empty string rather than false.
            String firmwareVersion = "";
            if (printer instanceof HprtSmallPrinter) {
                firmwareVersion = ((HprtSmallPrinter) printer).getFirmwareVersion();
            } else if (printer instanceof HprtBigPrinter) {
                firmwareVersion = ((HprtBigPrinter) printer).getFirmwareVersion();
            } else if (printer instanceof XPrinter) {
                firmwareVersion = ((XPrinter) printer).getFirmwareVersion();
            } else if (printer instanceof ZKPrinter) {
                firmwareVersion = ((ZKPrinter) printer).getFirmwareVersion();
            } else if (printer instanceof XpBigPrinter) {
                firmwareVersion = ((XpBigPrinter) printer).getFirmwareVersion();
            }
            // A string reply is sent on every path, even when no version was read, unlike the
            // connect-failure path, which sends a boolean.
            connectCallback.module.sendStringCallback(connectCallback.callbackId, firmwareVersion);
        }
    }
