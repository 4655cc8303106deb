package com.alibaba.android.anyimageview.core;

import android.graphics.Bitmap;

/**
 * Receives an image loaded without a view.
 */
public interface ILoadListener {
    void onCompleted(Bitmap bitmap, String source);

    void onFailed(Throwable throwable);
}
