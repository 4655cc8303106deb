/*
 * Opens an image preview from Weex script and closes it on request or when the module is
 * destroyed. showPhoto builds a fresh PhotoTransferee for the instance context, keeps it in the
 * shared field and shows it from the first image. dismiss and destroy both act on whatever viewer
 * that field holds.
 */
package com.milavan.station.phone.weex.module;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.picture.PhotoTransferee;
import com.milavan.station.picture.PictureRequestBuilder;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;

import java.util.List;

import app.util.PictureContextHelper;

public class WXPhotoModule extends WXModule implements Destroyable {

    private static final String TAG = "WXPhotoModule";

    protected PhotoTransferee transferee;

    @Override
    public void destroy() {
        if (transferee != null) {
            transferee.dismiss();
        }
    }

    @JSMethod
    public void dismiss() {
        if (transferee != null) {
            transferee.dismiss();
        }
    }

    /**
     * WX PHOTO核心方法
     *
     * @param imagesList 需要预览的图片列表
     * @param scene      场景标识
     * @param requestId  唯一ID
     */
    @JSMethod
    public void showPhoto(List<String> imagesList, String scene, String requestId) {
        // A second call while a preview is still visible is ignored, so viewers do not stack.
        if (transferee != null && transferee.isShown()) {
            return;
        }
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            return;
        }
        // Each call replaces the stored viewer, so later dismiss calls reach only the newest one.
        transferee = PhotoTransferee.with(mWXSDKInstance.getContext());
        transferee.apply(PictureRequestBuilder.create()
                .setLoader(PictureContextHelper.newLoader(MilavanRuntime.getInstance().getApplication()))
                .setImageUrls(imagesList)
                .setCurrentIndex(0)
                .setRequestId(requestId)
                .setScene(scene)
                .build()).show();
    }
}
