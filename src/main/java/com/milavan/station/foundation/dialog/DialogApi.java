/*
 * Lets hybrid pages show and dismiss station dialogs. showDialog parses the params into a
 * BeanDialog and builds a StationCommonDialog. A button click on that dialog dismisses it and
 * returns the clicked button as JSON through onSuccess. When a content background URL is given,
 * the image is downloaded on a pool thread and the dialog is built on the main thread. Otherwise
 * the dialog is built at once and kept in a field, so dismissDialog can close it later.
 */
package com.milavan.station.foundation.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import app.util.HybridCall;
import app.util.HybridPlugin;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.squareup.picasso.Picasso;

import java.io.IOException;

@HBDomain(name = "station")
public class DialogApi implements HybridPlugin {
    private static final String TAG = "DialogApi";

    /**
     * Holds the last dialog built without a background image. dismissDialog reads it, and the
     * background path never sets it.
     */
    private StationCommonDialog dialog;

    @HBMethod
    public void showDialog(final HybridCall icnHbridContext) {
        final Context context = icnHbridContext.getContext();
        String params = icnHbridContext.getParams();
        // Blank params skip all dialog work and fail with a fixed message.
        if (StringUtil.isNotBlank(params)) {
            final BeanDialog dialogParam = JSON.parseObject(params, BeanDialog.class);
            // A non-blank background URL selects the asynchronous path.
            if (StringUtil.isNotBlank(dialogParam.contentBackground)) {
                // Load the background image off the main thread, then show the dialog on it
                ThreadUtil.getFixedThreadPool().submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Bitmap brank = null;
                            try {
                                // Picasso's get() loads synchronously and blocks, which is why
                                // this runs on the pool thread. If the download fails, the error
                                // is printed and the bitmap stays null.
                                brank = Picasso.with(context).load(dialogParam.contentBackground).get();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            final Drawable contentBackground = new BitmapDrawable(context.getResources(), brank);
                            // Dialog creation is posted to the main looper because views must be
                            // built on the UI thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable()
                            {
                                @Override
                                public void run() {
                                    // This path sets only the no-title-bar flag, the background
                                    // and the buttons. Title, message, logo and cancel flags from
                                    // the params are not applied.
                                    new StationCommonDialog.Builder(context).setNoTitlebar(true)
                                            .setContentBackground(contentBackground)
                                            .setButtons(dialogParam.buttons)
                                            .setButtonClickListener(new StationCommonDialog.DialogClick() {
                                                @Override
                                                public void onButtonClick(StationCommonDialog dialog, BeanButton beanButton) {
                                                    // Dismisses first, then answers the call with the
                                                    // clicked button serialized as JSON.
                                                    dialog.dismiss();
                                                    icnHbridContext.onSuccess(JSON.toJSONString(beanButton));
                                                }
                                            }).create()
                                            .show();
                                }
                            });

                        }catch (Exception r) {
                            // Catches any exception from building the drawable or posting to the
                            // main thread, and prints it.
                            r.printStackTrace();
                        }
                    }
                });
            } else {
                // Built on the calling thread and stored so dismissDialog can reach it.
                dialog = new StationCommonDialog.Builder(context)
                        .setTitle(dialogParam.title)
                        .setNoTitlebar(dialogParam.isNoTitleBar)
                        .setMessage(dialogParam.message)
                        .setLogo(dialogParam.logo)
                        .setCanceledOnTouchOutside(dialogParam.canceledOnTouchOutside)
                        .setCancelable(dialogParam.cancelable)
                        .setButtons(dialogParam.buttons)
                        .setButtonClickListener(new StationCommonDialog.DialogClick() {
                            @Override
                            public void onButtonClick(StationCommonDialog dialog, BeanButton beanButton) {
                                dialog.dismiss();
                                icnHbridContext.onSuccess(JSON.toJSONString(beanButton));
                            }
                        }).create();
                dialog.show();
            }
        } else {
            icnHbridContext.onFailDirect("PARAMETER IS EMPTY!");
        }
    }


    @HBMethod
    public void dismissDialog(final HybridCall icnHbridContext) {
        // Acts only when the stored dialog exists and is showing; otherwise the call gets no
        // reply.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            icnHbridContext.onSuccess("");
        }
    }

    /**
     * Required by HybridPlugin; no activity results are used.
     */
    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }

}
