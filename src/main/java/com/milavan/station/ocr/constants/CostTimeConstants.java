/*
 * Three integer end-point codes, 1001 to 1003, distinguished by whether reporting is needed.
 */
package com.milavan.station.ocr.constants;

public class CostTimeConstants {
    public static final int END_POINT_NO_NEED_REPORT = 1001;
    public static final int END_POINT_NO_NEED_REPORT_AND_INPUT_BY_HAND = 1002;
    public static final int END_POINT_NEED_REPORT = 1003;
}
