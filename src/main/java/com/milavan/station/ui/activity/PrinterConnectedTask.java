/*
 * Runs on the UI thread after a successful Bluetooth printer connection. It shows a toast, records
 * the printer as the current one, refreshes the printer list and view, and notifies the helper. It
 * then reports the firmware version through the presenter, registers the device address with the
 * upgrade module and hides the progress mask. Last, it queues a PrinterCheckTask on a
 * single-thread pool, so the delayed upgrade check does not block the UI.
 */
package com.milavan.station.ui.activity;

import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.milavan.station.common_business.model.BluetoothPrinterDTO;
import com.milavan.station.printer.BluetoothPrinterHelper;
import com.milavan.wenger_upgrade.WengerUpgrade;

class PrinterConnectedTask implements Runnable {
    final PrinterHelperListener listener;
    final BluetoothPrinterDTO printer;

    PrinterConnectedTask(PrinterHelperListener listener, BluetoothPrinterDTO printer) {
        this.listener = listener;
        this.printer = printer;
    }

    @Override
    public void run() {
        this.listener.activity.showToast("连接成功: " + this.printer.name);
        this.listener.activity.mCurrentConnectPrinter = this.printer;
        this.listener.activity.updatePrinterList(this.printer);
        this.listener.activity.initPrinterView(true, this.printer.name);
        BluetoothPrinterHelper.handleConnectSuccess();
        try {
            // The report text joins the literal "firmwareversion", the helper's printer name and
            // its firmware version with '^'. Any Throwable is caught and printed, so a failed
            // report does not stop the upgrade setup below.
            this.listener.activity.mPresenter.syncPrintTask("3", "firmwareversion^" + BluetoothPrinterHelper.printerName + "^" + BluetoothPrinterHelper.firmwareVersion, BluetoothPrinterHelper.utArg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Called with this device's address before the delayed check task is queued.
        WengerUpgrade.initPrinterCheck(this.printer.device.getAddress());
        String supplier = BluetoothPrinterHelper.getSupplierByName(this.printer.name);
        String hardwareVersion = BluetoothPrinterHelper.getHardwareVersionByName(this.printer.name);
        this.listener.activity.showProgressMask(false);
        ThreadUtil.getSingleTheadPool().submit(new PrinterCheckTask(this, supplier, hardwareVersion));
    }
}
