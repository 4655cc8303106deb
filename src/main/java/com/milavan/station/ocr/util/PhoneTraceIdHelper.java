/*
 * Builds trace ids of the form mailNO_deviceToken_timestamp, remembers the last one built, and
 * extracts the mail number back from an id.
 */
package com.milavan.station.ocr.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhoneTraceIdHelper {
    private static String lastTraceId;

    /**
     * Returns the text before the first underscore, e.g. "A1_tok_x" gives "A1"; a null traceId
     * gives "-1".
     */
    public static String extractMailNOFromTraceId(String traceId){
        try {
            String[] split = traceId.split("_");
            return split[0];
        }catch (Exception e){
            return "-1";
        }
    }

    /**
     * A null mailNO becomes "-1". If building the id throws, "-1" is returned and lastTraceId
     * keeps its previous value.
     */
    public static String genNewTraceId(String mailNO) {
        try {
            String s = (mailNO == null ? "-1" : mailNO) + "_" +
                    UTHelper.getStickyParams().get("deviceToken") + "_" +
                    getDate2Str("yyyy_MM_dd_HH_mm_ss_SSS", new Date());
            lastTraceId = s;
            return s;
        }catch (Exception e){
            return "-1";
        }
    }

    /**
     * Uses a new SimpleDateFormat on each call; a null date gives "". The pattern used above
     * separates fields with underscores down to milliseconds.
     */
    public synchronized static String getDate2Str(@NonNull String format, @Nullable Date date) {
        if (date == null) {
            return "";
        }
        Format simpleDateFormat = new SimpleDateFormat();
        ((SimpleDateFormat) simpleDateFormat).applyPattern(format);
        return simpleDateFormat.format(date);
    }

    public static String getLastTraceId() {
        return lastTraceId;
    }
}
