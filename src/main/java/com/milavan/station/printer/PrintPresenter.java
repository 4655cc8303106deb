package com.milavan.station.printer;

import com.milavan.station.mtop.api.IBluetoothPrinterAPI;
import com.milavan.station.mtop.data.BluetoothPrinterAPI;

/**
 * Reports print results of {@link BluetoothPrinterHelper} to the station server.
 */
public class PrintPresenter {
    private final IBluetoothPrinterAPI mBluetoothPrinterAPI = BluetoothPrinterAPI.getInstance();

    public void syncPrintTask(String type, String message, String utArg) {
        mBluetoothPrinterAPI.syncPrintTask(type, message, utArg);
    }

    /** Like syncPrintTask, with the parcel the print was for. */
    public void reportPrint(String type, String message, String utArg, String mailNo) {
        mBluetoothPrinterAPI.syncPrintTask(type, message, utArg, mailNo);
    }
}
