package com.milavan.station.foundation.nui;

/**
 * Text for a speech engine return code.
 */
public class Utils {
    public static String getMsgWithErrorCode(int code, String status) {
        return "speech engine " + status + " (" + code + ")";
    }
}
