/*
 * Maps a scan efficiency mode name to a float confidence threshold. "compatible" gives 0.9, while
 * "performance", null and any other name give 0.001. Matching is exact and case-sensitive, so the
 * caller in this document lower-cases the mode first.
 */
package com.milavan.station.phone.weex.MUSModule.component.qrcode;

public class ScanEfficiencyModeConvert {
    public static final String PERFORMANCE = "performance";
    public static final String COMPATIBLE = "compatible";
    private static final float THRESHOLD_PERFORMANCE = 0.001f;
    private static final float THRESHOLD_COMPATIBLE = 0.9f;

    public static float convert(String mode) {
        // Null is checked before the switch because switching on a null String throws.
        if (mode == null) {
            return THRESHOLD_PERFORMANCE;
        }

        float result;

        switch (mode) {
            case PERFORMANCE:
                result = THRESHOLD_PERFORMANCE;
                break;
            case COMPATIBLE:
                result = THRESHOLD_COMPATIBLE;
                break;
            default:
                result = THRESHOLD_PERFORMANCE;
                break;
        }

        return result;
    }
}
