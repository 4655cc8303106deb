package com.alibaba.android.anyimageview.core;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Told how rendering an image into a view goes.
 */
public interface IRenderListener {
    void onStart(String url, View view);

    void onCompleted(String url, View view, Bitmap bitmap);

    void onFailed(String url, View view, Throwable throwable);

    void onCancelled(String url, View view);
}
