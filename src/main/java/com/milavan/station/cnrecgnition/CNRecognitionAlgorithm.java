/*
 * Wraps a native recognition library behind the BarcodeAlgorithm interface. The library is loaded
 * once when the class is initialized. If loading fails, the error is printed and logged, and the
 * wrappers skip the native call: init returns -1, version returns an empty string and deinit does
 * nothing. Errors thrown inside the wrappers are caught and printed the same way. nProcessBitMap
 * is called directly, without that check.
 */
package com.milavan.station.cnrecgnition;

import android.content.Context;
import android.graphics.Bitmap;

import com.taobao.tao.log.TLog;

import app.util.BarcodeAlgorithm;

class CNRecognitionAlgorithm implements BarcodeAlgorithm {
    /**
     * Set only by the static block; checked by init, deinit and version.
     */
    private static boolean isLibraryLoaded;

    static {
        try {
            System.loadLibrary("cnrecognition");
            isLibraryLoaded = true;
        } catch (Throwable t) {
            t.printStackTrace();
            isLibraryLoaded = false;
            // Logging is guarded on its own so that a logging failure cannot escape the static
            // initializer, where it would surface as ExceptionInInitializerError.
            try {
                TLog.loge("CNRecognition", "init : " + t.getMessage());
            } catch (Throwable t1) {
                t1.printStackTrace();
            }
        }
    }

    @Override
    public int init(Context context, String modelPath) {
        if (isLibraryLoaded) {
            try {
                try {
                    TLog.loge("CNRecognition", "init : " + modelPath);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                // Returns the native result code; -1 means the library is absent or the call
                // threw.
                return nInit(context, modelPath);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return -1;
    }

    @Override
    public void deinit() {
        if (isLibraryLoaded) {
            try {
                nDeinit();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public String version() {
        if (isLibraryLoaded) {
            try {
                return nVersion();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return "";
    }

    public native String nProcessBitMap(Bitmap bitmap);

    private native int nInit(Context context, String initStr);

    private native void nDeinit();

    private native String nVersion();
}
