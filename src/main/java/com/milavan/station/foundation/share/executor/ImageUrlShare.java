/*
 * Shares an image given by URL from either share module. The bridge entry point copies its
 * parameter into this module's type, and executor downloads the image on a DownloadImageThread.
 * The success callback then saves the bitmap to the media library and opens the share chooser on
 * its URI. Download or save failures end in a toast instead of a share.
 */
package com.milavan.station.foundation.share.executor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alibaba.wireless.security.aopsdk.replace.android.provider.MediaStore;
import com.milavan.station.foundation.share.module.StationShareParam;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.image.DownloadImageThread;

import java.util.Calendar;

import app.util.ShareHandler;

public class ImageUrlShare implements IShareExecutor, ShareHandler {

    /**
     * The bridge share module hands its own copy of the share param; the fields are the same.
     */
    @Override
    public void share(Context context, com.milavan.station.bridge.share.module.StationShareParam param) {
        StationShareParam shareParam = new StationShareParam();
        shareParam.type = param.type;
        shareParam.content = param.content;
        shareParam.businessId = param.businessId;
        executor(context, shareParam);
    }

    @Override
    public void executor(final Context context, final StationShareParam param) {
        final Intent shareIntent=new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // Only an Activity context starts the download; with any other context the call does
        // nothing.
        if (context instanceof Activity) {
            new DownloadImageThread((Activity) context, param.content, new DownloadImageThread.OnDownloadSuccess() {
                @Override
                public void success(Bitmap bitmap) {
                    // A missing or recycled bitmap cannot be saved, so the callback returns
                    // without sharing or showing a toast.
                    if (bitmap == null || bitmap.isRecycled()) return;
                    try {
                        String uri = MediaStore .Images .Media.insertImage (context.getContentResolver(), bitmap, "IMG" +
                                Calendar.getInstance().getTime(), null);

                        Uri imageURI = Uri.parse(uri);
                        // The intent built before the download is filled in here, once the stored
                        // image has a URI.
                        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageURI);
                        shareIntent.setType("image/png");
                        context.startActivity(Intent.createChooser(shareIntent, "请选择微信分享"));

                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show(context, "分享失败", false);
                    }
                }

                @Override
                public void fail(String msg) {
                    ToastUtil.show(context, "下载失败", false);
                }
            }).start();
        }
    }
}
