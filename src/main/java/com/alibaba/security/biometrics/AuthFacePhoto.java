/*
 * Picks the best face photo from a stream of camera YUV frames. faceDetect stores each frame and
 * hands it to a lazily created AuthContext, passing this object as the detection callback. Each
 * onFaceDetected result is checked for blur, face margins, quality and brightness, and the
 * highest-quality qualifying frame is kept as a bitmap. Capture ends when a frame reaches the
 * second quality and brightness level, after enough qualifying frames, or after a delay since the
 * first qualifying frame. onSuccessCallback then crops and resizes the kept image and reports it,
 * after which frames are ignored until reset.
 */
package com.alibaba.security.biometrics;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.alibaba.security.biometrics.face.FaceDetectCallback;
import com.alibaba.security.biometrics.face.FaceDetectResult;
import com.alibaba.security.biometrics.face.auth.FaceImageUtil;
import com.alibaba.security.biometrics.face.auth.model.FaceCheckUtil;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.util.LogUtil;
import com.taobao.verify.Verifier;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class AuthFacePhoto extends FaceDetectCallback {

    protected Context context;

    protected AuthContext authContext;

    protected AutoFacePhotoCallback callback;

    // 人脸外边距阈值
    public float thresholdMarginLeft = 0.2f;

    /**
     * Margin fractions passed to FaceCheckUtil.checkFaceRegion; the constructor sets all four to
     * 0.2, so the bottom and top initializers here are replaced.
     */
    public float thresholdMarginRight = 0.2f;

    public float thresholdMarginBottom = 0.5f;

    public float thresholdMarginTop = 0.7f;

    // 亮度阈值
    public int thresholdBrightnessLV1 = 40;

    /**
     * Brightness must reach LV1 for a frame to count as qualified, and LV2 together with quality
     * LV2 to finish capture at once.
     */
    public int thresholdBrightnessLV2 = 80;

    // 质量达成阈值
    public int thresholdQualityLV1 = 20;

    /**
     * Quality LV1 is the minimum for a qualified frame; LV2 is the level that ends capture
     * immediately.
     */
    public int thresholdQualityLV2 = 55;

    /** 高斯模糊 */
    public float thresholdGuassianBlur = 0.8f;

    /**
     * Milliseconds after the first qualified frame after which the kept best image is reported.
     */
    public long delayQualifiedTime = 500;

    /**
     * Qualified-frame count that ends capture; with the default 5, the fifth qualifying frame
     * finishes it if a best image exists.
     */
    public int delayQualifiedFrame = 5;

    /** 最小检查帧数 */
    public int thresholdFrameCountMin = 1;

    protected int qualifiedImageCount = 0;

    /**
     * Zero means no frame has qualified since the last reset.
     */
    protected long firstQualifiedTime;

    /**
     * Margins and maximum face width passed to FaceImageUtil.resizeFaceImage when producing the
     * reported bitmap.
     */
    public float resultImageMarginLeft = 0.5f;

    public float resultImageMarginRight = 0.5f;

    public float resultImageMarginBottom = 0.5f;

    public float resultImageMarginTop = 1.0f;

    public int resultMaxFaceWidth = 256;

    protected byte[] currentYUV;

    /**
     * Starts as an empty result with quality 0, so the first qualifying frame with positive
     * quality replaces it.
     */
    protected FaceDetectResult bestDetectResult;

    /**
     * Recycled when a better frame replaces it; reset does not clear it.
     */
    protected Bitmap bestImage;

    protected int yuvWidth;

    protected int yuvHeight;

    protected int rotation;

    /**
     * Set by onSuccessCallback; blocks all further handling in onFaceDetected until reset.
     */
    protected boolean isFinished;

    public interface AutoFacePhotoCallback {

        Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

        void onFaceDetected(FaceDetectResult detectResult);

        void onSuccess(Bitmap bitmap, FaceDetectResult detectResult);
    }

    public AuthFacePhoto(Context context) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.context = context;
        thresholdMarginLeft = 0.2f;
        thresholdMarginRight = 0.2f;
        thresholdMarginBottom = 0.2f;
        thresholdMarginTop = 0.2f;

        // 亮度阈值
        thresholdBrightnessLV1 = 40;

        thresholdBrightnessLV2 = 80;

        // 质量达成阈值
        thresholdQualityLV1 = 20;

        thresholdQualityLV2 = 55;

        delayQualifiedTime = 500;

        delayQualifiedFrame = 5;

        // 最小检查帧数
        thresholdFrameCountMin = 1;


        reset();
    }

    /**
     * Clears the counters, the timer and the finished flag so a new capture can start.
     */
    public void reset() {
        qualifiedImageCount = 0;
        firstQualifiedTime = 0;

        bestDetectResult = new FaceDetectResult();
        bestDetectResult.setFaceQuality(0);
        bestDetectResult.setFacesDetected(0);

        isFinished = false;
    }

    public int getQualifiedImageCount() {
        return qualifiedImageCount;
    }

    public long getFirstQualifiedTime() {
        return firstQualifiedTime;
    }

    /** setter for 接口 */
    public void setCallback(AutoFacePhotoCallback callback) {
        this.callback = callback;
    }

    public void faceDetect(byte[] currentYUV, int yuvWidth, int yuvHeight, int rotation, FaceDetectCallback callback) {
        // Created on first use and reused for every later frame.
        if (authContext == null) {
            authContext = new AuthContext(context);
        }

        // Stored before detection so these fields describe the frame being processed.
        this.currentYUV = currentYUV;
        this.yuvWidth = yuvWidth;
        this.yuvHeight = yuvHeight;
        this.rotation = rotation;

        authContext.faceDetect(currentYUV, yuvWidth, yuvHeight, rotation, null, this);
    }

    @Override
    public void doRecord(Bundle data) {
    }

    @Override
    public void onFaceDetected(AuthContext authCtx, FaceDetectResult detectResult, FaceFrame faceFrame) {
        // With no callback nothing is counted at all; after success every later frame is skipped.
        if (callback != null && !isFinished) {
            try {

                callback.onFaceDetected(detectResult);

                if (detectResult.facesDetected() > 0) {

                    // 高斯模糊检查
                    boolean gaussianBlurOK = detectResult.getGaussianBlur() <= thresholdGuassianBlur;

                    // Lower blur scores pass: with threshold 0.8, a score of 0.5 passes and 0.9
                    // fails. The face rectangle must also fit inside the margin fractions of the
                    // image.
                    if (FaceCheckUtil.checkFaceRegion(detectResult.getFaceSize(), detectResult.getImageWidth(),
                            detectResult.getImageHeight(), thresholdMarginLeft, thresholdMarginTop, thresholdMarginRight,
                            thresholdMarginBottom)) {

                        // 检查质量和亮度
                        if (detectResult.getFaceQuality() >= thresholdQualityLV1
                                && detectResult.getBrightness() >= thresholdBrightnessLV1 && gaussianBlurOK) {

                            // 次数阈值
                            if (qualifiedImageCount == 0) {
                                // The timer starts on the first qualified frame only.
                                firstQualifiedTime = System.currentTimeMillis();
                            }
                            qualifiedImageCount++;

                            // Strictly greater, so a later frame of equal quality keeps the
                            // earlier image.
                            if (detectResult.getFaceQuality() > bestDetectResult.getFaceQuality()) {

                                if (bestImage != null) {
                                    // Frees the previous best bitmap's pixels before the reference
                                    // is replaced.
                                    bestImage.recycle();
                                }
                                LogUtil.d("quality replace");

                                bestImage = FaceImageUtil.getImageFromFaceFrame(faceFrame);
                                bestDetectResult = detectResult;
                            }

                            // 质量到达阈值，直接结束
                            if (detectResult.getFaceQuality() >= thresholdQualityLV2
                                    && detectResult.getBrightness() >= thresholdBrightnessLV2 && bestImage != null) {
                                // With defaults, quality at least 55 and brightness at least 80
                                // finish here; a frame with quality 60 and brightness 90 ends
                                // capture.
                                LogUtil.d("quality onsuccess");
                                onSuccessCallback(bestImage, bestDetectResult);
                                return;
                            }
                        }

                        // 次数阈值，到达以后结束
                        if (qualifiedImageCount >= delayQualifiedFrame && bestImage != null) {
                            // Checked for any frame whose face fits the margins, even one that
                            // failed the quality test, so the count can finish capture on a later
                            // poor frame.
                            LogUtil.d("count onsuccess");
                            onSuccessCallback(bestImage, bestDetectResult);
                            return;
                        }
                    }
                }

                // 时间阈值，到达以后结束
                if (firstQualifiedTime > 0) {
                    // Checked on every frame, even one with no face: first qualified at 1000 ms, a
                    // frame at 1600 ms gives duration 600 > 500 and finishes.
                    long now = System.currentTimeMillis();
                    long duration = now - firstQualifiedTime;
                    if (qualifiedImageCount > 0 && duration > delayQualifiedTime && bestImage != null) {
                        LogUtil.d("timeout onsuccess");
                        onSuccessCallback(bestImage, bestDetectResult);
                    }
                }

            } catch (Exception e) {
                // The frame is dropped, but counters and the best image changed before the error
                // are kept.
                e.printStackTrace();
                LogUtil.e(e);
            }
        }
    }

    protected void onSuccessCallback(Bitmap faceBitmap, FaceDetectResult detectResult) {
        // Set first so no further frame triggers another success, even if resizing or the callback
        // fails.
        isFinished = true;
        if (callback != null) {
            ByteArrayOutputStream jpegBAOS = new ByteArrayOutputStream();
            try {
                // Crops around the face using the result margins and caps the face width at
                // resultMaxFaceWidth (256 by default); only the local reference is replaced.
                faceBitmap = FaceImageUtil.resizeFaceImage(faceBitmap, detectResult.getFaceSize(), resultImageMarginLeft,
                        resultImageMarginTop, resultImageMarginRight, resultImageMarginBottom, resultMaxFaceWidth);

                // 回调
                callback.onSuccess(faceBitmap, detectResult);
            } catch (Exception e) {
                // If resizing or the callback throws, onSuccess is not completed, yet isFinished
                // stays true.
                e.printStackTrace();
                LogUtil.e(e);
            } finally {
                try {
                    jpegBAOS.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
