/*
 * Receives the result of the printer upgrade check. It stores the newOTA and force flags on the
 * InPackageActivity, reached through the check task, its connected task and that task's listener,
 * then calls startPrinterOTA with the supplier and hardware version the check task carries.
 */
package com.milavan.station.ui.activity;

import com.milavan.wenger_upgrade.WengerUpgrade;
import com.milavan.wenger_upgrade.sub.CheckListener;

class PrinterCheckCallback implements CheckListener {
    final PrinterCheckTask checkTask;

    PrinterCheckCallback(PrinterCheckTask checkTask) {
        this.checkTask = checkTask;
    }

    @Override
    public void onResult(boolean newOTA, boolean force, String message) {
        this.checkTask.connectedTask.listener.activity.newOTA = newOTA;
        this.checkTask.connectedTask.listener.activity.force = force;
        WengerUpgrade.startPrinterOTA(this.checkTask.supplier, this.checkTask.hardwareVersion);
    }
}
