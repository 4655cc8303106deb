/*
 * Callback that receives a captured still image as a Bitmap.
 */
package com.milavan.station.ocr.component.interfaces;

import android.graphics.Bitmap;

public interface OnCapturedListener {
    /**
     * 拍照图像回调
     *
     * @param bitmap 拍摄的图像
     */
    void onCaptured(Bitmap bitmap);
}
