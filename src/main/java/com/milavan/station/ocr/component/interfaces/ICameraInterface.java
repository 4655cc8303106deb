/*
 * Camera control contract: starting and stopping the camera and its preview, exposing the preview
 * View and camera thread, delivering preview frames to an OnPreviewListener and still captures to
 * an OnCapturedListener, and adjusting zoom, torch, focus, region of interest, threshold and auto
 * focus.
 */
package com.milavan.station.ocr.component.interfaces;

import android.os.HandlerThread;
import android.view.View;

import java.util.Map;

public interface ICameraInterface {

    void startCamera();

    void startCamera(Map<String, String> params);

    void stopCamera();

    void startPreview(int previewImageAnalyze);

    void stopPreview();

    View getCameraView();

    void setNeedToUnbindPreview(boolean need);

    /**
     * 设置预览图像回调
     *
     * @param onPreviewListener 回调监听器
     */
    void setOnPreviewListener(OnPreviewListener onPreviewListener);

    boolean isPreviewing();

    /**
     * 拍照取图
     */
    void takePicture(OnCapturedListener OnCapturedListener);

    HandlerThread getCameraThread();

    float getMaxZoomRatio();

    float getMinZoomRatio();

    float getCurrentZoomRatio();

    void setZoomRatio(float value);

    void turnOnTorch();

    void turnOffTorch();

    void release();

    void autoFocus(float x,float y);

    void setROI(float[] fArr, int mode); // 设置预览区域

    void setThreshold(double threshold); // 设置阈值

    void setAutoFocus(boolean enable); // 自动对焦
}
