/*
 * Wraps a native image-scanning library behind one shared instance, and loads the library in a
 * static initializer when the class is first used. Each instance method forwards to a matching
 * native call and returns its boolean result. Native code delivers preview frames by calling the
 * static PreViewCallBack, which hands them to the registered callback. Because that callback is
 * held in a static field, setting a new one replaces the old one for every user of the class.
 */
package com.ixnevik.ocrdirect;

import android.content.Context;
import android.util.Log;

public class ScanImage {
    private final static String TAG = "ScanImage";
    private static ScanImage mInstance = new ScanImage();
    private static ScanImageCallback mScanImageCallback = null;

    static {
        // This runs before getInstance can return, so the native methods are bound before any
        // call. A load failure is only logged, and native calls made after that throw
        // UnsatisfiedLinkError.
        loadLibraries();
    }

    private ScanImage() {
    }

    public static void PreViewCallBack(byte[] nv21, int cameraId, int imgW, int imgH) {
        Log.e(TAG, "[PreViewCallBack] " + nv21.length + "Width:" + cameraId + " Height:" + imgW + " type:" + imgH);
        // Frames are dropped while no callback is set, and the callback's int result is ignored.
        if (mScanImageCallback != null)
            mScanImageCallback.onScanImageCallback(nv21, cameraId, imgW, imgH);
    }

    public static ScanImage getInstance() {
        return mInstance;
    }

    /**
     * The Context is not used, so both overloads return the same instance.
     */
    public static ScanImage getInstance(Context context) {
        return mInstance;
    }

    public static void loadLibraries() {
        try {
            System.loadLibrary("zltdocr_jni");
        } catch (Exception | UnsatisfiedLinkError ex) {
            Log.e(TAG, "loadLibraries e: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    public boolean DeInit() {
        boolean bRet = false;
        bRet = JNI_DeInit();
        return bRet;
    }

    public boolean Init() {
        boolean bRet = false;
        bRet = JNI_Init(1, 2, 3, 4);
        Log.e(TAG, "init: " + bRet);
        return bRet;
    }

    /**
     * Passing null unregisters the callback, so later preview frames are dropped.
     */
    public void setmScanImageCallback(ScanImageCallback mScanImageCallback) {
        ScanImage.mScanImageCallback = mScanImageCallback;
    }

    public boolean subScanOpen() {
        boolean bRet = false;
        bRet = JNI_subScanOpen();
        return bRet;
    }

    public boolean subScanStart() {
        boolean bRet = false;
        bRet = JNI_subScanStart();
        return bRet;
    }

    public boolean subScanStop() {
        boolean bRet = false;
        bRet = JNI_subScanStop();
        return bRet;
    }

    public boolean subScanclose() {
        boolean bRet = false;
        bRet = JNI_subScanclose();
        return bRet;
    }

    public native boolean JNI_DeInit();

    public native boolean JNI_Init(int mode, int mode2, int type, int onLeft);

    public native boolean JNI_subScanOpen();

    public native boolean JNI_subScanStart();

    public native boolean JNI_subScanStop();

    public native boolean JNI_subScanclose();

    public interface ScanImageCallback {
        int onScanImageCallback(byte[] nv21, int cameraId, int imgW, int imgH);
    }
}
