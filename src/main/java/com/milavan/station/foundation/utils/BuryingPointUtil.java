/*
 * Sends one tracking event through XoneBLM.at, filling in a page name and an event name when the
 * caller leaves them blank, and passing an optional moduleCode in a shared parameter map.
 */
package com.milavan.station.foundation.utils;

import android.content.Context;

import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.wenger_apm.XoneBLM;

import java.util.HashMap;

public class BuryingPointUtil {

    /**
     * One map instance is reused across calls; each commit clears it, so the map handed over on an
     * earlier call is emptied by the next.
     */
    private static HashMap params;
    private static final String TAG = "BuryingPointUtil";

    public static void commit(Context context, String page, String moduleCode, String event, String eventCode) {
        try {
            if(params == null){
                params = new HashMap();
            } else {
                params.clear();
            }
            // 如果调用埋点的页面没有传入page值,则使用记录当前objectClass
            if(StringUtil.isBlank(page)){
                // Page fallback: the context's simple class name, or "BuryingPointUtil" when the
                // context is null as well.
                String className = BuryingPointUtil.class.getSimpleName();
                if(context != null){
                    className = context.getClass().getSimpleName();
                }
                page = className;
            }
            if(StringUtil.isBlank(event)){
                // eventCode stands in for a blank event.
                event = eventCode;
            }
            if( StringUtil.isNotBlank(moduleCode)){
                params.put("moduleCode", moduleCode);
            }
            // With a blank moduleCode the map is passed empty; any exception here or above is
            // swallowed.
            XoneBLM.at(page, event,"PTECH_EVENT_CODE",params);
        } catch (Exception e){

        }
    }

}
