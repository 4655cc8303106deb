/*
 * Tells whether a receiver's extension features mark its mobile number as special.
 */
package com.milavan.station.ocr.util;

import com.milavan.station.ocr.model.OCRReceiver;

import java.util.Objects;

public class OcrToolkit {
    private static final String IS_SPECIAL_MOBILE = "is_special_mobile";
    private static final String SPECIAL_MOBILE_TAG = "1";

    public static boolean isSpecialMobile(OCRReceiver receiver) {
        // Null receiver, null or empty map, or a missing key all give false; only a value equal to
        // the string "1" gives true.
        return receiver != null
                && receiver.getExtFeature() != null
                && !receiver.getExtFeature().isEmpty()
                && receiver.getExtFeature().get(IS_SPECIAL_MOBILE) != null
                && Objects.equals(receiver.getExtFeature().get(IS_SPECIAL_MOBILE), SPECIAL_MOBILE_TAG);
    }
}
