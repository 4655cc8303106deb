/*
 * Bridges web-page calls to native dialogs: execute routes "show" and "dismiss", and showDialog
 * parses the JSON params into a BeanDialog and builds a StationCommonDialog from them. A button
 * click closes the dialog and reports the clicked button as JSON through the callback. With a
 * contentBackground, the image is loaded on a pool thread and the dialog is built on the main
 * thread; otherwise the dialog is built at once on the calling thread. The dialog field links a
 * later "dismiss" to the last shown dialog.
 */
package com.milavan.station.foundation.dialog;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;

public class DialogModule extends WVApiPlugin {

    public static final String TAG = "DialogModule";

    /**
     * Holds the dialog last shown, with or without a background image, so "dismiss" can reach it.
     */
    private StationCommonDialog dialog;

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        if ("show".equals(action)) {
            showDialog(params, callback);
            return true;
        }

        if ("dismiss".equals(action)) {
            dismissDialog(callback);
            return true;
        }

        // Returning false tells the caller that this plugin did not handle the action.
        return false;
    }

    private void dismissDialog(WVCallBackContext callback) {
        // Replies with success whether or not a dialog was showing.
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        callback.success();
    }

    private void showDialog(String params, WVCallBackContext callback) {
        if(StringUtil.isNotBlank(params)) {
            // Fields missing from the JSON keep the defaults in BeanDialog, for example cancelable
            // stays true.
            final BeanDialog dialogParam = JSON.parseObject(params, BeanDialog.class);
            if (StringUtil.isNotBlank(dialogParam.contentBackground)) {
                // Glide's submit().get() blocks until the image is ready, so the load runs on a
                // pool thread rather than on the thread that called execute.
                ThreadUtil.getFixedThreadPool().submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If the load fails, no dialog appears and the callback gets an error.
                            final Drawable d = Glide.with(mContext).asDrawable().load(dialogParam.contentBackground).submit().get();
                            //更新UI
                            Handler uiHandler = new Handler(Looper.getMainLooper());
                            // Dialog views must be created and shown on the main thread, so the
                            // build step is posted to the main looper once the drawable is ready.
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // This path ignores title, message, logo, the cancel flags and
                                    // absWidth; only the background image and the buttons shape
                                    // the dialog.
                                    dialog = new StationCommonDialog.Builder(mContext)
                                            .setNoTitlebar(true)
                                            .setContentBackground(d)
                                            .setButtons(dialogParam.buttons)
                                            .setButtonClickListener(new StationCommonDialog.DialogClick() {
                                                @Override
                                                public void onButtonClick(StationCommonDialog dialog, BeanButton clickedButton) {
                                                    dialog.dismiss();
                                                    // The callback receives the clicked button
                                                    // serialized back to JSON, so the page learns which
                                                    // choice was made.
                                                    callback.success(JSON.toJSONString(clickedButton));
                                                }
                                            }).create();
                                    dialog.show();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.error("LOAD CONTENT BACKGROUND FAILED!");
                        }
                    }
                });

            } else {
                // Without a background image, the title, message, logo, cancel flags and buttons
                // from the params are all applied.
                dialog = new StationCommonDialog.Builder(mContext).setTitle(dialogParam.title).setNoTitlebar(dialogParam.isNoTitleBar).setMessage(dialogParam.message).setLogo(dialogParam.logo)
                        .setCanceledOnTouchOutside(dialogParam.canceledOnTouchOutside)
                        .setCancelable(dialogParam.cancelable)
                        .setButtons(dialogParam.buttons)
                        .setButtonClickListener(new StationCommonDialog.DialogClick() {
                            @Override
                            public void onButtonClick(StationCommonDialog dialog, BeanButton clickedButton) {
                                dialog.dismiss();
                                callback.success(JSON.toJSONString(clickedButton));
                            }
                        }).create();
                dialog.show();
            }
        } else {
            // Params that fail the isNotBlank check get this error, and no dialog is built.
            callback.error("PARAMETER IS EMPTY!");
        }
    }
}
