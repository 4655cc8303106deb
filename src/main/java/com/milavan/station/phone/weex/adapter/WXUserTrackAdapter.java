/*
 * Flattens one Weex tracking event into a string map (type, page name, and every param through
 * String.valueOf). It then commits that map as a UT event under "Weex1" with the given eventId.
 */
package com.milavan.station.phone.weex.adapter;

import android.content.Context;

import com.milavan.station.statistics.MilavanStatistics;
import com.taobao.weex.adapter.IWXUserTrackAdapter;
import com.taobao.weex.common.WXPerformance;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Sends the Weex engine's tracking events to the station's UT statistics, under "Weex1". */
public class WXUserTrackAdapter implements IWXUserTrackAdapter {

    @Override
    public void commit(Context context, String eventId, String type, WXPerformance perf, Map<String, Serializable> params) {
        Map<String, String> args = new HashMap<>();
        if (type != null) {
            args.put("type", type);
        }
        if (perf != null && perf.pageName != null) {
            args.put("pageName", perf.pageName);
        }
        // Params go in last, so a param named type or pageName overwrites those entries; a null
        // value becomes the text "null".
        if (params != null) {
            for (Map.Entry<String, Serializable> entry : params.entrySet()) {
                args.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        MilavanStatistics.makeUt("Weex1", eventId, args);
    }
}
