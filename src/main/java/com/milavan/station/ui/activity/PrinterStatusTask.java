/*
 * Runs on the UI thread after a printer connection fails. It hides the mask, may show a dialog
 * depending on the error code, then re-reads the connected device from the helper to refresh the
 * printer view.
 */
package com.milavan.station.ui.activity;

import com.milavan.station.printer.BluetoothPrinterHelper;

class PrinterStatusTask implements Runnable {
    final int errorCode;
    final PrinterHelperListener listener;

    PrinterStatusTask(PrinterHelperListener listener, int errorCode) {
        this.listener = listener;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        this.listener.activity.showProgressMask(false);
        // Code 1 shows the not-connected dialog. Code 2 shows the connect-failed dialog with a
        // retry option, except when the selected warehouse type is send_home. Any other code shows
        // no dialog.
        if (this.errorCode == 1) {
            BluetoothPrinterHelper.showNotConnectDialog(this.listener.activity);
        } else if (this.errorCode == 2 && !InPackageActivity.WhType.send_home.equals(this.listener.activity.selectWhType)) {
            BluetoothPrinterHelper.showConnectFailDialog(this.listener.activity, new SelectPrinterCallback(this));
        }
        // Re-read whatever the code, so a device that is still connected keeps the view showing it
        // as connected, while null resets the view to unconnected.
        this.listener.activity.mCurrentConnectPrinter = BluetoothPrinterHelper.getConnectedDeviceDTO();
        if (this.listener.activity.mCurrentConnectPrinter == null) {
            this.listener.activity.initPrinterView(false, null);
        } else {
            this.listener.activity.updatePrinterList(this.listener.activity.mCurrentConnectPrinter);
            this.listener.activity.initPrinterView(true, this.listener.activity.mCurrentConnectPrinter.name);
        }
    }
}
