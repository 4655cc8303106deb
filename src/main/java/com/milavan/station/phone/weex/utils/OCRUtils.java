/*
 * Wraps the on-device OCR engine obtained from OcrEngine.getInstance(). initialize and deInit
 * start and release it, and edgeNameExtract decodes an image file into a bitmap and runs
 * recognition on it. getLocalOcrString turns the recognized mobile numbers into a JSON string
 * tagged with the mail number. Recognition runs only after initialize and only on API level 26 or
 * higher; otherwise an empty result comes back.
 */
package com.milavan.station.phone.weex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.dalsania.cnocr.model.OCRResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import app.util.OcrEngine;

public class OCRUtils {
    private static final String TAG = "OCRUtils";

    public static String convertFileToBase64(String str) {
        File file = new File(str);
        try {
            // The try-with-resources closes the file stream on both the return path and the
            // failure path.
            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(bArr);
                    if (read != -1) {
                        byteArrayOutputStream.write(bArr, 0, read);
                    } else {
                        // Flag 0 is Base64.DEFAULT, which wraps the output with line breaks rather
                        // than producing one unbroken line.
                        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing file, is logged with the path and reported to the
            // caller as null.
            TLogWrapper.logi(TAG, "-convertFileToBase64-", "localFilePath: " + str);
            TLogWrapper.logi(TAG, "-convertFileToBase64-", "e: " + Log.getStackTraceString(e));
            return null;
        }
    }

    public static void deInit() {
        if (OcrEngine.getInstance().isInitialized()) {
            OcrEngine.getInstance().release();
        }
    }

    public static OCRResult edgeNameExtract(String str, String str2) {
        // Starting from EMPTY lets the catch return whatever result was assigned before a failure.
        OCRResult oCRResult = OCRResult.EMPTY;
        try {
            // Below API 26, EMPTY is returned without reading the file.
            if (Build.VERSION.SDK_INT < 26) {
                return OCRResult.EMPTY;
            }
            TLogWrapper.logi(TAG, "-edgeNameExtract-", "localFilePath: " + str2);
            // This is null when the file cannot be opened or decoded, and that null is still
            // handed to the engine.
            Bitmap loadLocalFileToBitmap = loadLocalFileToBitmap(str2);
            // If the engine was never initialized, the result stays EMPTY.
            if (OcrEngine.getInstance().isInitialized()) {
                String recognize = OcrEngine.getInstance().recognize(loadLocalFileToBitmap);
                oCRResult = new OCRResult(true, recognize);
                if (oCRResult.edgeExtractValid()) {
                    String str3 = TAG;
                    TLogWrapper.logi(str3, "-edgeNameExtract-", "mailNo: " + str + " result: " + recognize);
                    TLogWrapper.logi(str3, "-edgeNameExtract-", "name = " + oCRResult.structuredRecNames.get(0));
                } else {
                    TLogWrapper.loge(TAG, "-edgeNameExtract-", "mailNo: " + str + " result: " + recognize + " version: " + OcrEngine.getInstance().getVersion());
                }
            }
            return oCRResult;
        } catch (Exception e) {
            TLogWrapper.loge(TAG, "-edgeNameExtract-", "mailNo: " + str + " e: " + e.getMessage());
            // When recognition itself throws, this is still EMPTY; if only the logging after it
            // throws, the recognized result is returned.
            return oCRResult;
        }
    }

    public static String getLocalOcrString(String str, OCRResult oCRResult) {
        // Null, the EMPTY constant and results failing valid() all map to the empty string, which
        // callers use as the "no result" signal.
        if (oCRResult == null || oCRResult == OCRResult.EMPTY || !oCRResult.valid()) {
            return "";
        }
        JSONObject jSONObject = new JSONObject();
        JSONArray jSONArray = new JSONArray();
        List<String> list = oCRResult.mobiles;
        if (list != null) {
            for (String str2 : list) {
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("word", str2);
                jSONArray.add(jSONObject2);
            }
        }
        // Example: mail number "M1" with mobiles ["a", "b"] gives an object holding ret
        // [{"word":"a"},{"word":"b"}] and mailNo "M1". Null mobiles gives an empty ret array.
        jSONObject.put("ret", jSONArray);
        jSONObject.put("mailNo", str);
        return jSONObject.toJSONString();
    }

    public static void initialize(Context context) {
        if (!OcrEngine.getInstance().isInitialized()) {
            // The initialized check makes repeated calls no-ops, and passing the application
            // context avoids tying a short-lived context to the engine.
            OcrEngine.getInstance().init(context.getApplicationContext());
        }
    }

    public static Bitmap loadLocalFileToBitmap(String str) {
        try {
            FileInputStream fileInputStream = new FileInputStream(new File(str));
            // decodeStream returns null for data it cannot decode, so null here means unreadable
            // or undecodable.
            Bitmap decodeStream = BitmapFactory.decodeStream(fileInputStream);
            fileInputStream.close();
            return decodeStream;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
