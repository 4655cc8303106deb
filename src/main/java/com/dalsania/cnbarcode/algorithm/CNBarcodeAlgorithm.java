/*
 * Wraps a native barcode decoding library behind the BarcodeAlgorithm interface: the constructor
 * asks NativeLibLoader to load the library, and init, deinit, the JPEG and raw-frame process calls
 * and version each forward to a private native method only when NativeLibLoader.loaded is set.
 * Each of these forwarding calls catches Throwable, so a missing or failing native symbol yields a
 * fallback (-1 for init, an empty string for the string methods) instead of an exception.
 */
package com.dalsania.cnbarcode.algorithm;

import android.content.Context;
import android.graphics.Bitmap;

import com.taobao.tao.log.TLog;

import app.util.BarcodeAlgorithm;
import app.util.NativeLibLoader;

public class CNBarcodeAlgorithm implements BarcodeAlgorithm {
    public InitErrorListener errorListener;

    public CNBarcodeAlgorithm() {
        NativeLibLoader.load();
    }

    @Override
    public int init(Context context, String config) {
        // Logging sits in its own try block so that a logging failure does not stop the native
        // init from running.
        if (NativeLibLoader.loaded) {
            try {
                TLog.loge("AlgorithmInit", "-CNBarcode-", "init : " + config);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            try {
                int result = nInit(context, config);
                // Any nonzero native code is reported to the listener before it is returned; the
                // -1 fallback below is never reported.
                if (result != 0 && this.errorListener != null) {
                    this.errorListener.onInitError(result);
                }

                return result;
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

    public String processJpegArray(byte[] data, int length) {
        if (NativeLibLoader.loaded) {
            try {
                return nProcessJpegArray(data, length);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Forwards length and decodeType unchanged as the second and third arguments of nProcess; an
     * empty string means either the library is not loaded or the call threw.
     */
    public String process(byte[] data, int length, int decodeType) {
        if (NativeLibLoader.loaded) {
            try {
                return nProcess(data, length, decodeType);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    public void setErrorListener(InitErrorListener errorListener) {
        this.errorListener = errorListener;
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

    public native String nProcessBitMap(Bitmap bitmap, String output, int decodeType, boolean debugShow);

    private native int nInit(Context context, String path);

    private native void nDeinit();

    private native String nProcess(byte[] image, int width, int height);

    private native String nProcessJpegArray(byte[] imageArray, int length);

    private native String nVersion();

    public interface InitErrorListener {
        void onInitError(int errorCode);
    }
}
