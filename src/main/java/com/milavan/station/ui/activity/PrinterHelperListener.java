/*
 * Bridges the printer helper's connect callbacks to InPackageActivity. Each failure or success is
 * wrapped in a PrinterStatusTask or PrinterConnectedTask and posted with runOnUiThread, because
 * those tasks update views. runOnUiThread runs a task at once if it is already on the UI thread.
 */
package com.milavan.station.ui.activity;

import com.milavan.station.common_business.model.BluetoothPrinterDTO;
import com.milavan.station.printer.BluetoothPrinterHelper;

class PrinterHelperListener implements BluetoothPrinterHelper.ConnectCallback {
    final InPackageActivity activity;

    PrinterHelperListener(InPackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int errorCode) {
        this.activity.runOnUiThread(new PrinterStatusTask(this, errorCode));
    }

    @Override
    public void onConnected(BluetoothPrinterDTO printer) {
        this.activity.runOnUiThread(new PrinterConnectedTask(this, printer));
    }
}
