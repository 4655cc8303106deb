/*
 * Decides whether a barcode is recognized by the local on-device OCR engine. A test interceptor
 * can force the answer, then the config switch and engine readiness are checked, and last a
 * per-carrier barcode filter applies.
 */
package com.milavan.station.checkin.ocr.controller;

import android.os.Bundle;

import com.milavan.station.checkin.ocr.util.CNOcrConfig;
import com.milavan.station.ocr.util.OcrTestInterceptor;
import com.dalsania.cnocr.algorithm.CnOcrEngine;

public class LocalCloudOCRDispatcher {

    /**
     * 能否使用菜鸟本地OCR
     *
     * @return {@literal true} : 使用菜鸟本地识别
     */
    public static boolean canCNLocalOcr(String barcode) {
        return canLocalCNOCR() && filterBarcode(barcode);
    }

    private static boolean canLocalCNOCR() {
        // The config switch is checked first, so CnOcrEngine.getInstance().isReady() is not called while it is off.
        return CNOcrConfig.isCnOcrEnable() && CnOcrEngine.getInstance().isReady();
    }

    public static boolean canLocalOCR(Bundle extras, String barcode) {
        // Only ocrType 1 (force local) and 2 (force not local) short-circuit; any other value
        // falls through to the normal checks.
        if (OcrTestInterceptor.intercept()) {
            int ocrType = OcrTestInterceptor.getInstance().ocrType();
            /* 强制本地OCR */
            if (ocrType == 1) {
                return true;
            } else if (ocrType == 2) {
                //强制不走本地OCR
                return false;
            }
            //默认走后台开关
        }
        return canCNLocalOcr(barcode);
    }

    /**
     * Rejects a barcode only when it contains "JD" and JD filtering is on, or contains "SF" and SF
     * filtering is on. For example, "JD123" with isFilterJd true gives false, and with isFilterJd
     * false gives true. The barcode must be non-null because contains is called on it.
     */
    public static boolean filterBarcode(String barcode) {
        if (barcode.contains("JD") || barcode.contains("SF")) {
            return (!CNOcrConfig.isFilterJd() || !barcode.contains("JD"))
                    && (!CNOcrConfig.isFilterSf() || !barcode.contains("SF"));
        }
        return true;
    }
}
