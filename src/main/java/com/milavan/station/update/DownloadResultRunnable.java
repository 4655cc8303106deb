/*
 * Ends a download on the dialog's handler thread: it dismisses the dialog, then either starts the
 * APK install or shows a download-failure toast.
 */
package com.milavan.station.update;

import android.widget.Toast;

import com.milavan.station.R;
import com.taobao.verify.Verifier;

class DownloadResultRunnable implements Runnable {
    final UpdateDialog.ApkDownloader downloader;

    final boolean success;

    DownloadResultRunnable(UpdateDialog.ApkDownloader downloader, boolean success) {
        this.downloader = downloader;
        this.success = success;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void run() {
        // Dismissing also runs DialogDismissListener, which unregisters the dialog from further
        // progress events.
        downloader.outer.dialog.dismiss();

        if (success) {
            downloader.install();
        } else {
            Toast.makeText(
                    downloader.outer.context, R.string.appver_info_download_fail, Toast.LENGTH_SHORT
            ).show();
        }
    }
}
