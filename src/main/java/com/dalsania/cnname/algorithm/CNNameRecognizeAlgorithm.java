/*
 * Wraps a native name-recognition library behind the BarcodeAlgorithm lifecycle of init, deinit
 * and version. Each of those three methods checks NativeLibLoader.loaded first, calls its native
 * counterpart and turns any throw into a fallback value, so the caller sees -1 or an empty string
 * instead of an exception. The process methods are public natives called directly, without that
 * guard, and no constructor here asks NativeLibLoader to load anything.
 */
package com.dalsania.cnname.algorithm;

import android.content.Context;
import android.graphics.Bitmap;

import org.json.JSONObject;

import app.util.BarcodeAlgorithm;
import app.util.NativeLibLoader;

public class CNNameRecognizeAlgorithm implements BarcodeAlgorithm {

    public static final int BGR = 0;
    public static final int RGB = 1;
    public static final int YUV = 2;
    public static final int GRAY = 3;

    public native String CNCVRNameRecognizeProcess(byte[] data, int width, int height, int type, int rotation);

    public native String CNCVRNameRecognizeProcessJPEG(Bitmap bitmap);

    public native String CNCVRNameRecognizeInit(String config);

    public native void CNCVRNameRecognizeDeInit();

    public native String getCNCVRNameRecognizeVersion();

    @Override
    public int init(Context context, String config) {
        if (NativeLibLoader.loaded) {
            try {
                // The native init answers with JSON text rather than a number; for example a reply
                // of {"code":0} makes this method return 0.
                final String ret = CNCVRNameRecognizeInit(config);
                final JSONObject jsonObject = new JSONObject(ret);
                // optInt falls back to -1 when the reply has no code field, matching the
                // not-loaded result below.
                final int code = jsonObject.optInt("code", -1);
                new StringBuilder().append("initResult = ").append(ret);
                return code;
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
                CNCVRNameRecognizeDeInit();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String version() {
        if (NativeLibLoader.loaded) {
            try {
                return getCNCVRNameRecognizeVersion();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Empty string is the fallback both when the library is not loaded and when the native
        // call throws.
        return "";
    }

}
