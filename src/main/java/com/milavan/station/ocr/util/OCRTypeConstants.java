/*
 * String tags that name which OCR route or outcome produced a result, plus a mapping from Milavan
 * result codes to these tags.
 */
package com.milavan.station.ocr.util;

public class OCRTypeConstants {
    public static final String OCR_TYPE_MAYI = "ocr_mayi";
    public static final String OCR_TYPE_MILAVAN = "ocr_milavan";
    public static final String OCR_TYPE_MILAVAN_DESENSITIZATION_PHONE = "ocr_milavan_desensitization_phone";
    public static final String OCR_TYPE_MILAVAN_FAILED = "ocr_milavan_failed";
    public static final String OCR_TYPE_MILAVAN_VIRTUAL_PHONE = "ocr_milavan_virtual_phone";
    public static final String OCR_TYPE_MILAVAN_QUALITY_FAILED = "ocr_milavan_quality_failed";
    public static final String OCR_TYPE_UNKNOWN = "ocr_unknown";
    public static final String OCR_TYPE_CLOUD = "ocr_cloud";
    public static final String OCR_TYPE_CLOUD_EAS = "ocr_cloud_eas";
    public static final String OCR_TYPE_MILAVAN_PICTURE_BLUR = "ocr_milavan_blur";

    // Maps a Milavan OCR result code to the OCR method type
    public static  String cnOcrMethod(int imageType, int cnieaoType) {
        // Every branch assigns a tag, so the result is never null.
        String ocrMethod = OCR_TYPE_MILAVAN;
        // Only the listed negative codes map to a specific failure type. Every other value,
        // success codes included, falls back to OCR_TYPE_MILAVAN.
        switch (cnieaoType) {
            // For example, cnOcrMethod(0, -209) returns "ocr_milavan_virtual_phone", while -208,
            // which is not listed, returns "ocr_milavan".
            case -204:
            case -211:
                ocrMethod = OCR_TYPE_MILAVAN_QUALITY_FAILED;
                break;
            case -217:
            case -207:
                ocrMethod = OCR_TYPE_MILAVAN_PICTURE_BLUR;
                break;
            case -210:
            case -209:
            case -206:
                ocrMethod = OCR_TYPE_MILAVAN_VIRTUAL_PHONE;
                break;
            case -205:
                ocrMethod = OCR_TYPE_MILAVAN_DESENSITIZATION_PHONE;
                break;
            default:
                ocrMethod = OCR_TYPE_MILAVAN;
        }
        return ocrMethod;
    }
}
