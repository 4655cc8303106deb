package com.milavan.station.ocr.util;

/**
 * Bitmap helpers of the OCR flow; the same as checkin.ocr.util.BitmapUtils.
 */
public class BitmapUtils extends com.milavan.station.checkin.ocr.util.BitmapUtils {
}
