/*
 * Declares the native entry points of a face detection, smile scoring, registration and
 * verification library, and tracks whether that library is loaded. The static initializer calls
 * System.loadLibrary only when SoLoader reports NEON support. load(Context) is the fallback path:
 * it tries an x86 build on x86 CPUs, then the generic name through SoLoader. Both paths write the
 * shared isLoaded flag, which callers should check before any native call, since calling one
 * without the library throws UnsatisfiedLinkError.
 */
package com.alibaba.security.facemodulesdk;

import android.content.Context;
import android.util.Log;

import com.alibaba.security.biometrics.facerecognition.utils.SoLoader;

public class FaceUnlockJni {

    static {
        Log.d("LogUtil", "System.loadLibrary(FaceUnlock)");
        // Any Throwable, including UnsatisfiedLinkError, is swallowed, so class initialization
        // completes and isLoaded stays false.
        try {
            if (SoLoader.supportNEON()) {
                System.loadLibrary("FaceUnlock");
                isLoaded = true;
                Log.d("LogUtil", "System.loadLibrary(FaceUnlock) success");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Assigned outside the try, so these sizes are set even when loading failed; the field
        // declarations below have no initializers, so these values persist.
        FACE_FEATURE_LENGTH = 97;
        FACE_LANDMARK_NUM = 44;
    }

    public static boolean isLoaded;
    public static int FACE_FEATURE_LENGTH;
    public static int FACE_LANDMARK_NUM;

    public native static boolean IsEnabled();

    public native static int Init(int image_width, int image_height, boolean video_mode, int smileThreshold, String model_path);

    /**
     * free resource
     */
    public native static void Release();

    public native static int GetVersion();


    public native static int ExtractFaceFeatureFromImage(byte[] image, int imageWidth, int imageHeight,int imageFormat,int[] rectIn,float[] featureOut);

    public native static int CalculateSimilarityScore(float[] registered_feature,float[] feature,int dim,float[] scoreOut);

    public native static int  DetectFaceAndSmileFromImage(byte[] image, int imageWidth, int imageHeight,int imageFormat,int[] rectOut,float[] landmarkOut,float[] scoreOut);

    public native static int  TrackFaceAndSmileWithCamera(byte[] image, int[] rectOut,float[] landmarkOut,float[]scoreOut);

    public native static int  SetRegisteredTemplate(float[] faceFeature);

    public native static int  DoFaceRegister(byte[] faceImage,int[] rect,float[]faceFeature);

    public native static int  DoFaceVerification(byte[]faceImage,int[]rect,float[] score,float[]landmark);

    public static boolean load(Context context) {
        // The x86 build is tried only when the static load did not succeed.
        if (!isLoaded && (SoLoader.isCpuX86())) {
            isLoaded = SoLoader.getInstance(context).loadSo("FaceUnlock_x86");
        }
        // Also runs when the x86 attempt returned false.
        if (!isLoaded) {
            isLoaded = SoLoader.getInstance(context).loadSo("FaceUnlock");
        }
        return isLoaded;
    }
}
