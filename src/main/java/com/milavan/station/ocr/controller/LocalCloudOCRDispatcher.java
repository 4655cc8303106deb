/*
 * Decides whether a parcel image may be recognized on the device instead of elsewhere. canLocalOCR
 * checks in order: a test interceptor override, the CN local engine (enabled, ready and barcode
 * not filtered), the local OCR switch and engine readiness, an explicit flag in the Bundle, JD or
 * SF in the barcode, an image width taken from the Bundle or the device model, and finally the
 * barcode corner geometry against configured width ratios.
 */
package com.milavan.station.ocr.controller;

import android.os.Bundle;
import android.text.TextUtils;

import com.milavan.station.MilavanApplication;
import com.milavan.station.ocr.engine.AntImageOCREngine;
import com.milavan.station.ocr.util.CNOcrConfig;
import com.milavan.station.ocr.util.OCRConfigUtility;
import com.milavan.station.ocr.util.OcrTestInterceptor;
import com.milavan.station.utils.SystemUtil;
import com.dalsania.cnocr.algorithm.CnOcrEngine;

public class LocalCloudOCRDispatcher {

    public static boolean canCNLocalOcr(String barcode) {
        // Short-circuits, so filterBarcode runs only when the engine is enabled and ready; a null
        // barcode throws only in that case.
        return canLocalCNOCR() && filterBarcode(barcode);
    }

    public static boolean canLocalCNOCR() {
        return CNOcrConfig.isCnOcrEnable()
                && CnOcrEngine.getInstance().isReady();
    }

    public static boolean canLocalOCR(Bundle data, String mailNo) {
        if (OcrTestInterceptor.intercept()) {
            int type = OcrTestInterceptor.getInstance().ocrType();
            // Type 1 forces local OCR and type 2 forbids it; any other type falls through to the
            // normal checks.
            if (type == 1) {
                return true;
            } else if (type == 2) {
                return false;
            }
        }
        if (canCNLocalOcr(mailNo)) {
            return true;
        }
        // 判断本地 OCR 开关
        if (!OCRConfigUtility.isLocalOCREnabled()) {
            return false;
        }
        // 判断本地 OCR 模块是否 ready 了
        if (!AntImageOCREngine.isReady(MilavanApplication.getInstance().getApplicationContext())) {
            return false;
        }
        // An explicit flag in the Bundle overrides all remaining checks.
        if (data.containsKey("canLocalOCR")) {
            return data.getBoolean("canLocalOCR", false);
        }
        // 包含 JD 或 SF 的运单号不走本地OCR
        String barcode = data.getString("barcode", "");
        if (barcode.contains("JD") || barcode.contains("SF")) {
            return false;
        }
        // A width of 0 means unknown and rejects local OCR, for example on a device model outside
        // this list with no imageWidth key.
        int imageWidth = 0;
        if (data.containsKey("imageWidth")) {
            imageWidth = data.getInt("imageWidth", 0);
        } else if (TextUtils.equals(SystemUtil.getDeviceMode(), "BA1")) {
            imageWidth = 1080;
        } else if (OCRConfigUtility.isiDataLocalOCREnabled()) {
            String deviceMode = SystemUtil.getDeviceMode();
            if (TextUtils.equals(deviceMode, "95W")
                    || TextUtils.equals(deviceMode, "95W Series")) {
                imageWidth = 1280;
            } else if (TextUtils.equals(deviceMode, "95W-Q")) {
                imageWidth = 800;
            }
        }
        if (imageWidth == 0) {
            return false;
        }
        float x1 = data.getInt("x1", 0);
        float y1 = data.getInt("y1", 0);
        float x2 = data.getInt("x2", 0);
        float y2 = data.getInt("y2", 0);
        // The value under key x3 is kept as x4; missing coordinates default to 0.
        float x4 = data.getInt("x3", 0);
        // The dx == 0 test comes first, so a vertical edge passes without dividing; for example
        // (100,0) to (110,50) gives slope 5, which passes.
        float dx = x2 - x1;
        // x1→x2 边须竖直或斜率绝对值大于 3，且 x3 在 x1 右侧
        boolean valid = (dx == 0 || Math.abs((y2 - y1) / dx) > 3) && x4 > x1;
        if (!valid) {
            return false;
        }
        // 然后判断宽度占比必须大于最小比例，小于最大比例
        float ratio = (x4 - x1) / imageWidth;
        float ratioMin = OCRConfigUtility.getLocalOCRBarcodeWidthRatioMin();
        float ratioMax = OCRConfigUtility.getLocalOCRBarcodeWidthRatioMax();
        return ratio > ratioMin && ratio < ratioMax;
    }

    /**
     * Returns false only when the barcode contains JD with JD filtering on, or SF with SF
     * filtering on; && binds tighter than ||.
     */
    public static boolean filterBarcode(String barcode) {
        if (barcode.contains("JD") || barcode.contains("SF")) {
            if (CNOcrConfig.isFilterJd() && barcode.contains("JD") ||
                    CNOcrConfig.isFilterSf() && barcode.contains("SF")) {
                return false;
            }
        }
        return true;
    }

}
