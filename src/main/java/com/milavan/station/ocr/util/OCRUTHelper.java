/*
 * Sends one control hit on the "Page_OCR" page to the default UT tracker, with up to three
 * optional values stored under fixed property keys.
 */
package com.milavan.station.ocr.util;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

public class OCRUTHelper {
    public static void commit(String controlName, String...args) {
        try {
            UTHitBuilders.UTHitBuilder hitBuilder = new UTHitBuilders.UTControlHitBuilder("Page_OCR", controlName);
            // The values map by position: the first goes to "_field_arg2", the second to
            // "_field_arg3" and the third to "_field_args". Any further values are dropped, so
            // commit("x", "a") sets only "_field_arg2".
            if (args.length>0) {
                hitBuilder.setProperty("_field_arg2", args[0]);
            }
            if (args.length>1) {
                hitBuilder.setProperty("_field_arg3", args[1]);
            }
            if (args.length>2) {
                hitBuilder.setProperty("_field_args", args[2]);
            }
            UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
