/*
 * Weex module that lets scripts drive a progress dialog through show, setProgress and dismiss.
 * show builds the dialog and its views once, then reuses them. setProgress and dismiss post their
 * widget changes to a main-thread handler whatever thread calls them. Closing the dialog, either
 * through dismiss or by the user cancelling it, calls STWifiModule.exitNow().
 */
package com.milavan.station.phone.weex.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milavan.station.core.R;
import com.milavan.station.phone.weex.module.STWifiModule;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class ProgressLoadingModule extends WXModule {
    private static final String ACTION_DISMISS = "dismiss";
    private static final String ACTION_SHOW = "show";
    public static final String TAG = "progressModule";
    private AlertDialog mLoadingDialog;
    /**
     * Bound to the main looper so posted widget updates and dismissal run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ProgressBar progressBar;
    private TextView tvPb;

    @JSMethod
    public void dismiss() {
        if (this.mLoadingDialog != null) {
            // Clearing all pending callbacks means only the latest dismiss or progress update
            // runs. A setProgress issued right after dismiss keeps the pending dismiss.
            this.handler.removeCallbacksAndMessages(null);
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    ProgressLoadingModule.this.mLoadingDialog.dismiss();
                }
            });
        }
    }

    @JSMethod
    public void setProgress(final int progress) {
        // Calls before the first show are ignored because the views do not exist yet.
        if (this.progressBar != null && this.tvPb != null) {
            // Only callbacks tagged with the progressBar token are removed, so a newer update
            // replaces a pending older one and leaves a queued dismiss untouched.
            this.handler.removeCallbacksAndMessages(this.progressBar);
            this.handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    ProgressLoadingModule.this.progressBar.setProgress(progress);
                    ProgressLoadingModule.this.tvPb.setText("当前配网进度：" + progress + "%");
                }
            }, this.progressBar, SystemClock.uptimeMillis());
        }
    }

    @JSMethod
    public void show() {
        // Later calls only reshow the existing dialog, which keeps the last progress value instead
        // of resetting it to 0.
        if (this.mLoadingDialog == null) {
            View inflate = LayoutInflater.from(this.mWXSDKInstance.getContext()).inflate(R.layout.view_config_wifi_gateway, null);
            this.mLoadingDialog = new AlertDialog.Builder(this.mWXSDKInstance.getContext()).setView(inflate).setCancelable(true).create();
            // The back key can still cancel the dialog, but touches outside it cannot.
            this.mLoadingDialog.setCanceledOnTouchOutside(false);
            this.progressBar = (ProgressBar) inflate.findViewById(R.id.pb_bar);
            this.progressBar.setProgress(0);
            this.tvPb = (TextView) inflate.findViewById(R.id.tv_progress);
            this.mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    try {
                        // Runs on every dismissal, whether from dismiss() or a back-key cancel.
                        // Exceptions are caught so that closing the dialog cannot crash the app.
                        STWifiModule.exitNow();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        this.mLoadingDialog.show();
    }
}
