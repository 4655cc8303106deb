/*
 * Declares printer requests for syncing print tasks, fetching templates, print data and ad
 * templates, reporting to the ad server, and getting an encrypted mobile.
 */
package com.milavan.station.mtop.api;

/**
 * The requests of BluetoothPrinterAPI; results come back on the event bus.
 */
public interface IBluetoothPrinterAPI {
    void syncPrintTask(String type, String mailNo, String printarg);

    /**
     * Same types as the three-argument overload, but mailNo moves to the end.
     */
    void syncPrintTask(String type, String message, String printarg, String mailNo);

    void getBluetoothPrinterTemplate();

    void getPrintData(String templateType, String printData);

    void getAdTemplate(String mobile, String encrypt);

    void getAdTemplate(String mailNo, String mobile, String encrypt);

    void reportAdServer(String utarg);

    void getEncryptMobile(String mobileKey);
}
