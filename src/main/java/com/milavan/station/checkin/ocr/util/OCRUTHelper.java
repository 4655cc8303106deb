/*
 * Sends one UT control-hit event on the "Page_OCR" page, named by buttonPosition, carrying up to
 * three extra values as properties.
 */
package com.milavan.station.checkin.ocr.util;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.Map;

public class OCRUTHelper {

    /**
     * args[0], args[1] and args[2] go to _field_arg2, _field_arg3 and _field_args; further values
     * are ignored and any exception is only printed.
     */
    public static void commit(String buttonPosition
    , String... args){
        try {
            UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("Page_OCR", buttonPosition);
            if(args.length>0){
                builder.setProperty("_field_arg2",args[0]);
            }
            if(args.length>1){
                builder.setProperty("_field_arg3",args[1]);
            }
            if(args.length>2){
                builder.setProperty("_field_args",args[2]);
            }
            Map<String, String> hitBuilder = builder.build();
            UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
