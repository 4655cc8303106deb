/*
 * Exposes the native cnocr library through the Algorithm interface. A static block tries to load
 * the library once, only on Android 5.0 (API 21) and later, and records the outcome in libLoaded.
 * Every public method checks that flag before calling its native counterpart. Any Throwable from
 * the call becomes a fallback value, an empty string or -1, so callers never see an exception from
 * native code.
 */
package com.dalsania.cnocr.algorithm;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.milavan.cnalgorithm.Algorithm;

class CNOCRAlgorithm implements Algorithm {
    /**
     * Shared by all instances; while false, every public method returns its fallback without
     * touching native code.
     */
    private static boolean libLoaded = false;
    static {
        try {
            // Below API 21 the load is skipped entirely, so the class still works but only ever
            // returns fallbacks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                System.loadLibrary("cnocr");
                libLoaded = true;
            }else {
                libLoaded = false;
            }
        }catch (Throwable e) {
            // Catching Throwable rather than Exception also covers UnsatisfiedLinkError from a
            // missing or incompatible library, so class initialization still succeeds.
            e.printStackTrace();
            libLoaded = false;
        }
    }

    @Override
    public String getVersion() {
        if (libLoaded) {
            try {
                return nVersion();
            } catch (Throwable e) {
                e.printStackTrace();
                return "";
            }
        }

        return "";
    }

    /**
     * 初始化算法
     * @param context 上下文
     * @param modelPath 模型文件目录
     * @return 失败返回 -1
     */
    @Override
    public int init(Context context, String modelPath) {
        if (libLoaded) {
            try {
                // The native result is passed through unchanged; -1 is returned both when the
                // library is absent and when the call throws, so callers cannot tell those cases
                // apart.
                return nInit(context, modelPath);
            } catch (Throwable e) {
                e.printStackTrace();
                return -1;
            }
        }

        return -1;
    }

    /**
     * 处理传入的位图
     *
     * @param bmp       Bitmap类型的原始图片
     * @param imageType 图片类型
     * @return 处理结果，失败返回空字符串
     */
    public String processBitmap(Bitmap bmp, String imageType, int expectedWidth, boolean needDebugInfo) {
        if (libLoaded) {
            try {
                return nProcessBitMap(bmp, imageType, expectedWidth, needDebugInfo);
            } catch (Throwable e) {
                e.printStackTrace();
                return "";
            }
        }

        return "";
    }

    public String processJpegArray(byte[] jpegArray, int expectedWidth, boolean needDebugInfo) {
        if (libLoaded) {
            try {
                return nProcessJpegArray(jpegArray, expectedWidth, needDebugInfo);
            } catch (Throwable e) {
                e.printStackTrace();
                return "";
            }
        }

        return "";
    }

    @Override
    public void deinit() {
        if (libLoaded) {
            try {
                // Failures are only printed; deinit returns nothing, so a caller cannot tell
                // whether native teardown actually ran.
                nDeinit();
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    private native int nInit(Context context, String modulePath);
    private native String nVersion();
    private native void nDeinit();
    private native int nProcessQualityBitMap(Bitmap bmp);
    private native int nProcessQualityYuv(byte[] yuvArray, final int width, final int height);
    private native String nProcess(byte[] yuvArray, final int width, final int height, final int stride,
                                   int imageType, int rotationAngle);
    private native String nProcessBitMap(Bitmap bmp, String imageType, int expectedWidth, boolean needDebugInfo);
    private native String nProcessJpegArray(byte[]jpegBuffer, int expectedWidth, boolean needDebugInfo);
}
