package app.util;

/**
 * The printer template, print data and label ads requests; results arrive on the event bus.
 */
public interface PrinterApi {

    void getAdTemplate(String mobile, String warehouse);

    void getAdTemplate(String mailNo, String mobile, String warehouse);

    void getBluetoothPrinterTemplate();

    void getPrintData(String templateUrl, String printData);

    void reportAdServer(String arg);

    void syncPrintTask(String type, String message, String utArgs);

    void syncPrintTask(String type, String message, String utArgs, String mailNo);
}
