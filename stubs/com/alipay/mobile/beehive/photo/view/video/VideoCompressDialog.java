// Stand-in for Beehive photo's video compress progress dialog (not served by any registry): a
// dialog showing the progress in percent.
package com.alipay.mobile.beehive.photo.view.video;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

public class VideoCompressDialog extends Dialog {
    private final TextView progressView;

    private VideoCompressDialog(Activity activity) {
        super(activity);
        progressView = new TextView(activity);
        setContentView(progressView);
        setCancelable(false);
        updateProgress(0);
    }

    public static VideoCompressDialog buildAndShow(Activity activity) {
        VideoCompressDialog dialog = new VideoCompressDialog(activity);
        dialog.show();
        return dialog;
    }

    public void updateProgress(int progress) {
        progressView.setText(progress + "%");
    }
}
