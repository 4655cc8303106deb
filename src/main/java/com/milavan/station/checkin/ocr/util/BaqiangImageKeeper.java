/*
 * Holds, in static fields shared by all callers, the last mail number passed in and a private copy
 * of its JPEG bytes. A caller gets the decoded bitmap back only by asking with that same number,
 * and reset clears both fields.
 */
package com.milavan.station.checkin.ocr.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * 保存巴枪最近一次的单号及其图像（JPEG）
 */
public class BaqiangImageKeeper {
    private static final String TAG = "BaqiangImageKeeper";
    private static String baqiangMailNo;
    private static byte[] baqiangImageJpeg;

    public static Bitmap getBaqiangBitmap(String mailNO) {
        if (TextUtils.equals(mailNO, baqiangMailNo)) {
            if (baqiangImageJpeg != null) {
                return BitmapFactory.decodeByteArray(baqiangImageJpeg, 0, baqiangImageJpeg.length);
            }
        }
        return null;
    }

    public static void reset() {
        baqiangMailNo = "";
        baqiangImageJpeg = null;
    }

    /**
     * The number is stored even when the image is null or empty, so a later lookup for it yields
     * null rather than an older image.
     */
    public static void saveBaqiangImageJpeg(String originMailNo, byte[] imageJpeg) {
        baqiangMailNo = originMailNo;
        if (imageJpeg != null && imageJpeg.length > 0) {
            baqiangImageJpeg = new byte[imageJpeg.length];
            System.arraycopy(imageJpeg, 0, baqiangImageJpeg, 0, imageJpeg.length);
        } else {
            baqiangImageJpeg = null;
        }
    }
}
