/*
 * Starts the APK download when the user confirms. It first checks for a storage folder with enough
 * room, then locks the dialog and switches to the progress panel. Finally it subscribes the dialog
 * to progress events and launches ApkDownloader on a new thread.
 */
package com.milavan.station.update;

import android.view.View;
import android.widget.Toast;

import com.milavan.station.R;
import app.util.ToastUtil2;
import com.taobao.verify.Verifier;

import de.greenrobot.event.EventBus;

import java.io.File;

class UpdateOkListener implements View.OnClickListener {
    final UpdateDialog owner;
    final View infoPanel, percentPanel;

    UpdateOkListener(UpdateDialog owner, View infoPanel, View percentPanel) {
        this.owner = owner;
        this.infoPanel = infoPanel;
        this.percentPanel = percentPanel;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void onClick(View v) {
        File downloadDir = owner.getDownloadDir();
        // Without a usable folder, only a toast is shown and the dialog stays on its info panel.
        if (downloadDir == null) {
            ToastUtil2.showToastWithDuration(owner.context, owner.context.getString(R.string.appver_down_fail_nospace), Toast.LENGTH_SHORT);
            return;
        }

        owner.dialog.setCancelable(false);
        owner.dialog.setCanceledOnTouchOutside(false);
        infoPanel.setVisibility(View.GONE);
        percentPanel.setVisibility(View.VISIBLE);
        owner.percentText.setText("0%");

        // The check allows a second press without registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(owner)) {
            EventBus.getDefault().register(owner);
        }

        // Every download writes the same fixed file name in that folder, replacing any earlier
        // file.
        new Thread(owner.new ApkDownloader(new File(downloadDir, "milavan4android_tmp.apk"))).start();
    }
}
