/*
 * Runs on a background pool after a printer connects. It waits two seconds, then starts the
 * upgrade check for the given supplier and hardware version, but only if the helper has a
 * non-empty firmwareVersion. The result arrives in a PrinterCheckCallback bound to this task.
 */
package com.milavan.station.ui.activity;

import android.text.TextUtils;

import com.milavan.station.printer.BluetoothPrinterHelper;
import com.milavan.wenger_upgrade.WengerUpgrade;

class PrinterCheckTask implements Runnable {
    final PrinterConnectedTask connectedTask;
    final String supplier;
    final String hardwareVersion;

    PrinterCheckTask(PrinterConnectedTask connectedTask, String supplier, String hardwareVersion) {
        this.connectedTask = connectedTask;
        this.supplier = supplier;
        this.hardwareVersion = hardwareVersion;
    }

    @Override
    public void run() {
        try {
            // The sleep blocks the pool thread, not the UI. If the thread is interrupted, the
            // stack trace is printed and the firmware check still goes ahead.
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(BluetoothPrinterHelper.firmwareVersion)) {
            WengerUpgrade.startPrinterCheck(supplier, hardwareVersion, new PrinterCheckCallback(this));
        }
    }
}
