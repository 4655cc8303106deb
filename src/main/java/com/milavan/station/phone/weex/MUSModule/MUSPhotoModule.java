/*
 * Shows a list of image URLs in a full-screen photo viewer for the script page. showPhoto builds a
 * new viewer only when none exists or the current one is not shown, so a call while a viewer is
 * open is ignored. dismiss and onDestroy both close the viewer held in transferee.
 */
package com.milavan.station.phone.weex.MUSModule;

import com.alibaba.fastjson.JSONArray;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.picture.PictureRequestBuilder;
import com.milavan.station.picture.PhotoTransferee;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.List;

import app.util.PictureContextHelper;

public class MUSPhotoModule extends MUSModule {

    public static final String TAG = "photoDisplay";

    /**
     * Reused across calls and replaced whenever showPhoto opens a fresh viewer; null until the
     * first showPhoto.
     */
    protected PhotoTransferee transferee;

    public MUSPhotoModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    @MUSMethod
    public void dismiss() {
        if (transferee != null) {
            transferee.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (transferee != null) {
            transferee.dismiss();
        }
    }

    @MUSMethod
    public void showPhoto(JSONArray images, String tag, String key) {
        List<String> imagesList = images.toJavaList(String.class);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("showPhoto: time ").append(System.currentTimeMillis());
        if (transferee == null || !transferee.isShown()) {

            transferee = PhotoTransferee.with(getInstance().getUIContext());

            // Always opens at the first image; key becomes the request id and tag the scene of the
            // picture request.
            transferee.apply(PictureRequestBuilder.create()
                    .setLoader(PictureContextHelper.newLoader(MilavanRuntime.getInstance().getApplication()))
                    .setImageUrls(imagesList)
                    .setCurrentIndex(0)
                    .setRequestId(key)
                    .setScene(tag)
                    .build()).show();

        }
    }
}
