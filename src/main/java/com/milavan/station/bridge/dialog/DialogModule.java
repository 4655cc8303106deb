/*
 * WindVane plugin that lets page scripts open and close a StationCommonDialog. "show" parses the
 * params into a BeanDialog and builds the dialog. If a contentBackground is given, the image is
 * loaded on a pool thread first and the dialog is built on the main looper; otherwise it is built
 * right away from the title, message, logo and cancel flags. In both cases the reply to "show" is
 * sent when a button is clicked, with that button serialized as JSON. "dismiss" closes whichever
 * dialog was stored last.
 */
package com.milavan.station.bridge.dialog;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.dialog.StationCommonDialog;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;

public class DialogModule extends WVApiPlugin {
    public static final String TAG = "DialogModule";
    /**
     * Holds only the latest dialog: each "show" overwrites it. On the background path it is
     * assigned only after the image loads, so a "dismiss" sent before then sees the earlier dialog
     * or null.
     */
    private StationCommonDialog dialog;

    /**
     * Dismisses the stored dialog if it is showing, and always replies with success.
     * Background-image dialogs are stored here too, so "dismiss" can close them.
     */
    private void dismissDialog(WVCallBackContext callbackContext) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        callbackContext.success();
    }

    private void showDialog(String params, WVCallBackContext callbackContext)  {
        if (StringUtil.isNotBlank(params)) {

            // Params must be JSON whose keys match BeanDialog's fields; "buttons" becomes the list
            // handed to the builder.
            final BeanDialog bean = JSON.parseObject(params, BeanDialog.class);
            if (StringUtil.isNotBlank(bean.contentBackground)) {

                // Glide's submit().get() blocks until the image is ready, so the load runs on a
                // pool thread instead of the caller's thread.
                ThreadUtil.getFixedThreadPool().submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // contentBackground is passed to Glide as the load source and comes
                            // back as a Drawable.
                            Drawable drawable = Glide.with(mContext)
                                    .asDrawable()
                                    .load(bean.contentBackground)
                                    .submit()
                                    .get();
                            // The dialog is built and shown on the main looper, since views may
                            // only be touched there.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // This path always hides the title bar and ignores title,
                                    // message, logo and the cancel flags. If loading fails, the
                                    // exception is printed and the error callback fires.
                                    dialog = new StationCommonDialog.Builder(mContext)
                                            .setNoTitlebar(true)
                                            .setContentBackground(drawable)
                                            .setButtons(bean.buttons)
                                            .setButtonClickListener(new StationCommonDialog.DialogClick() {
                                                @Override
                                                public void onButtonClick(StationCommonDialog dialog, BeanButton clickButton) {
                                                    dialog.dismiss();
                                                    // The clicked button is the reply, so the caller
                                                    // gets its answer only when a button is pressed, not
                                                    // when the dialog appears.
                                                    callbackContext.success(JSON.toJSONString(clickButton));
                                                }
                                            })
                                            .create();
                                    dialog.show();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failed load replies with error and no dialog is shown; the stored
                            // dialog stays as it was.
                            callbackContext.error();
                        }
                    }
                });

            } else {

                // Runs on the thread that called execute, with every BeanDialog setting except
                // contentBackground applied.
                dialog = new StationCommonDialog.Builder(mContext)
                        .setTitle(bean.title)
                        .setNoTitlebar(bean.isNoTitleBar)
                        .setMessage(bean.message)
                        .setLogo(bean.logo)
                        .setCanceledOnTouchOutside(bean.canceledOnTouchOutside)
                        .setCancelable(bean.cancelable)
                        .setButtons(bean.buttons)
                        .setButtonClickListener(new StationCommonDialog.DialogClick() {
                            @Override
                            public void onButtonClick(StationCommonDialog dialog, BeanButton clickButton) {
                                dialog.dismiss();
                                callbackContext.success(JSON.toJSONString(clickButton));
                            }
                        })
                        .create();
                dialog.show();
            }
        } else {
            // Params that fail the isNotBlank check get this error reply and no dialog.
            callbackContext.error("PARAMETER IS EMPTY!");
        }

    }

    /**
     * Handles only "show" and "dismiss", returning true for them; any other action returns false
     * and no callback is invoked.
     */
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if ("show".equals(action)) {
            showDialog(params, callbackContext);
            return true;
        } else if ("dismiss".equals(action)) {
            dismissDialog(callbackContext);
            return true;
        }
        return false;
    }

}
