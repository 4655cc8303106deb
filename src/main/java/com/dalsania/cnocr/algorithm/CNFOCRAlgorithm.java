/*
 * Wraps native focus-OCR functions behind BarcodeAlgorithm. The constructor asks NativeLibLoader
 * to load the library. Each public method then checks NativeLibLoader.loaded before calling its
 * private native counterpart, and returns -1 or an empty string when the library is not loaded or
 * the call throws. FocusOcrEngine calls processFocusOcr for each frame it recognizes.
 */
package com.dalsania.cnocr.algorithm;

import android.content.Context;
import android.graphics.Bitmap;

import app.util.BarcodeAlgorithm;
import app.util.NativeLibLoader;

class CNFOCRAlgorithm implements BarcodeAlgorithm {

    public CNFOCRAlgorithm() {
        // Loading is requested as soon as the wrapper is built, ahead of any init call.
        NativeLibLoader.load();
    }

    private native String nProcess(byte[] data, int width, int height, int type, int rotation, int mode);

    private native String nProcessBitMap(Bitmap bitmap, String roi, int type, boolean inYuv);

    private native String nProcessFocusOCR(byte[] data, int type, boolean inYuv);

    private native int nInit(Context context, String config);

    private native void nDeinit();

    private native String nVersion();

    private native String nProcessQualityBitMap(Bitmap bitmap);

    @Override
    public int init(Context context, String config) {
        if (NativeLibLoader.loaded) {
            try {
                return nInit(context, config);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    @Override
    public void deinit() {
        if (NativeLibLoader.loaded) {
            try {
                nDeinit();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 对焦获取ocr
     * @param data 识别用到的数据
     */
    public String processFocusOcr(byte[] data, int type, boolean isNative) {
        // isNative is passed on as the native inYuv argument; FocusOcrEngine supplies its
        // focusFlag here. An empty string, never null, is returned when nothing ran.
        if (NativeLibLoader.loaded) {
            try {
                return nProcessFocusOCR(data, type, isNative);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    @Override
    public String version() {
        if (NativeLibLoader.loaded) {
            try {
                return nVersion();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
