/*
 * Wraps native multi-frame quality-OCR functions behind BarcodeAlgorithm. The constructor asks
 * NativeLibLoader to load the library. Init, deinit, version and processQualityOcr each check
 * NativeLibLoader.loaded and call the matching native, turning any throw into -1 or an empty
 * string. QualityOcrEngine is the class that calls processQualityOcr.
 */
package com.dalsania.cnocr.algorithm;

import android.content.Context;

import app.util.BarcodeAlgorithm;
import app.util.NativeLibLoader;

class CNQOCRAlgorithm implements BarcodeAlgorithm {

    public CNQOCRAlgorithm() {
        // Requests the native library on construction, before init can be called.
        NativeLibLoader.load();    
    }

    private native String nProcessQualityYuv(byte[] data, int width, int height);

    private native String nProcessQualityOCR(byte[] data, int type);

    private native int nInit(Context context, String config);

    private native void nDeinit();

    private native String nVersion();

    @Override
    public int init(Context context, String config) {
        if (NativeLibLoader.loaded) {
            try {
                // Throwable is caught so a missing native symbol yields -1 instead of an error.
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
     * 多帧画质判断
     * @param data 识别用到的数据
     */
    public String processQualityOcr(byte[] data, int type) {
        // Passes the frame bytes and the int type straight through; an empty string stands for
        // "not loaded or failed".
        if (NativeLibLoader.loaded) {
            try {
                return nProcessQualityOCR(data, type);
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
