/*
 * Stores a debug choice of OCR route (normal, local or cloud) in private SharedPreferences and
 * reports whether the app is debuggable, using the Context held by TLogInitializer. One shared
 * instance serves the stored route.
 */
package com.milavan.station.ocr.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.tao.log.TLogInitializer;

public class OcrTestInterceptor {
    private static volatile OcrTestInterceptor INTERCEPTOR;

    public static final int OCR_NORMAL = 0;
    public static final int OCR_LOCAL = 1;
    public static final int OCR_CLOUD = 2;
    private final SharedPreferences instance;
    private final Handler handler;

    /**
     * Any value other than 1 or 2, negatives included, maps to the OCR_NORMAL label.
     */
    public static String convertToString(int t) {
        return t==1?"边端":(t==2?"云端":"正常");
    }

    public String getOcrType(){
        return convertToString(ocrType());
    }

    /**
     * Returns OCR_NORMAL (0) when nothing was ever saved.
     */
    public int ocrType(){
        return instance.contains("debugOcrType")? instance.getInt("debugOcrType",0) :0;
    }

    /**
     * apply persists in the background, but ocrType sees the new value at once.
     */
    public void saveOcrType(int t){
        SharedPreferences.Editor edit = instance.edit();
        edit.putInt("debugOcrType",t);
        edit.apply();
    }

    /**
     * TLogInitializer's context must already be set, since getSharedPreferences is called on it
     * directly.
     */
    public OcrTestInterceptor() {
        this.instance = TLogInitializer.getInstance().getContext().getSharedPreferences("OcrTestInterceptor", Context.MODE_PRIVATE);
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static OcrTestInterceptor getInstance() {
        if (INTERCEPTOR == null) {
            INTERCEPTOR = new OcrTestInterceptor();
        }
        return INTERCEPTOR;
    }

    public static boolean intercept() {
        return isDebugMode();
    }

    public static boolean isDebugMode() {
        boolean result = false;
        try {
            if (TLogInitializer.getInstance().getContext() != null) {
                // Bit 2 is ApplicationInfo.FLAG_DEBUGGABLE; a missing context or any exception
                // leaves the result false.
                result = ((TLogInitializer.getInstance().getContext().getApplicationInfo().flags & 2) != 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void toast(final String msg) {
        if (intercept()) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
        }
    }
}
