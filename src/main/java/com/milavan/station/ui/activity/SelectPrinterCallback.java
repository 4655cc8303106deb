/*
 * Retry action for the connect-failed dialog. It reopens printer selection on the
 * InPackageActivity, reached through the status task and its listener.
 */
package com.milavan.station.ui.activity;

import com.milavan.station.printer.BluetoothPrinterHelper;

class SelectPrinterCallback implements BluetoothPrinterHelper.RetryCallback {
    final PrinterStatusTask statusTask;

    SelectPrinterCallback(PrinterStatusTask statusTask) {
        this.statusTask = statusTask;
    }

    @Override
    public void onRetry() {
        this.statusTask.listener.activity.showSelectPrinter();
    }
}
