package com.milavan.wireless.adapter.img;

import android.graphics.Bitmap;

/**
 * Receives an image loaded without a view.
 */
public interface ILoadCallback {
    void onCompleted(Bitmap bitmap, String source);

    void onFailed(Throwable throwable);
}
