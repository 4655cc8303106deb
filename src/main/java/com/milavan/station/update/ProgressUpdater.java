/*
 * Writes the download percentage into the dialog's percent text, run on the dialog's handler
 * thread.
 */
package com.milavan.station.update;

import com.taobao.verify.Verifier;

class ProgressUpdater implements Runnable {
    final UpdateDialog owner;
    final DownloadProgressEvent event;

    ProgressUpdater(UpdateDialog owner, DownloadProgressEvent event) {
        this.owner = owner;
        this.event = event;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void run() {
        // Percent is the downloaded bytes over the advertised size, rounded; for example, 1,024 of
        // 2,048 bytes gives 50.
        int percent = (int) Math.round((event.getDownloaded() * 1.0 / owner.updateInfo.getSizeBytes()) * 100);
        owner.percentText.setText(percent + "%");
    }
}
