/*
 * Sends control-hit events from the script page to the UT analytics tracker. commit and
 * ctrlClickWithParam build the same property map from an argument string, add the station id when
 * it is set and not "-1", and send the hit. ctrlClick hands the action to MilavanStatistics under
 * a fixed page name.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("RestrictedApi")
public class MUSSTUTModule extends MUSModule {

    public static final String TAG = "ut";

    public MUSSTUTModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    /**
     * UT 统计 start
     */
    @MUSMethod
    public void commit(String pageName, String eventId, String arg1) {
        UTHitBuilders.UTHitBuilder build;
        // An empty page name falls back to the same fixed page name that ctrlClick and
        // ctrlClickWithParam always use.
        if (TextUtils.isEmpty(pageName)) {
            build = new UTHitBuilders.UTControlHitBuilder("Page_CnSationWxFragment_WX2", eventId);
        } else {
            build = new UTHitBuilders.UTControlHitBuilder(pageName, eventId);
        }
        Map<String, String> params = new HashMap<>();
        // Only text containing {"key" is parsed; anything else is stored whole under "key".
        // Examples: "abc" gives key="abc"; null gives key="". {"key":"a","n":2} gives key="a" and
        // n="2". A JSON null value becomes the text "null" through String.valueOf, so the empty
        // check below only catches empty strings.
        if(TextUtils.isEmpty(arg1) || !arg1.contains("{\"key\"")){
            params.put("key", TextUtils.isEmpty(arg1) ? "" : arg1);
        }else {
            // Any Throwable is swallowed. Text that contains {"key" but is not valid JSON still
            // sends the event, just without argument properties.
            try{
                JSONObject jsonObject = JSON.parseObject(arg1);
                for (String key : jsonObject.keySet()) {
                    if(!TextUtils.isEmpty(key)){
                        String value = String.valueOf(jsonObject.get(key));
                        if(TextUtils.isEmpty(value)){
                            value = "";
                        }
                        params.put(key,value);
                    }
                }
            }catch (Throwable throwable){
            }
        }
        String stationId = StationAndDeviceInfoUtils.getInstance().getStationId();
        // Put after the argument entries, so it overwrites a stationId key supplied in the
        // argument.
        if(!TextUtils.isEmpty(stationId) && !"-1".equals(stationId)){
            params.put("stationId",stationId);
        }
        build.setProperties(params);
        UTAnalytics.getInstance().getDefaultTracker().send(build.build());
    }

    @MUSMethod
    public void ctrlClick(String action) {
        // An empty action sends nothing.
        if (!TextUtils.isEmpty(action)) {
            MilavanStatistics.makeUt("Page_CnSationWxFragment_WX2", action);
        }
    }

    @MUSMethod
    public void ctrlClickWithParam(String action, String arg) {
        // Unlike commit, the page name is never taken from the caller. The property building below
        // matches commit step for step.
        UTHitBuilders.UTHitBuilder build = new UTHitBuilders.UTControlHitBuilder("Page_CnSationWxFragment_WX2", action);
        Map<String, String> params = new HashMap<>();
        if(TextUtils.isEmpty(arg) || !arg.contains("{\"key\"")){
            params.put("key", TextUtils.isEmpty(arg) ? "" : arg);
        }else {
            try{
                JSONObject jsonObject = JSON.parseObject(arg);
                for (String key : jsonObject.keySet()) {
                    if(!TextUtils.isEmpty(key)){
                        String value = String.valueOf(jsonObject.get(key));
                        if(TextUtils.isEmpty(value)){
                            value = "";
                        }
                        params.put(key,value);
                    }
                }
            }catch (Throwable throwable){
            }
        }
        String stationId = StationAndDeviceInfoUtils.getInstance().getStationId();
        if(!TextUtils.isEmpty(stationId) && !"-1".equals(stationId)){
            params.put("stationId",stationId);
        }
        build.setProperties(params);
        UTAnalytics.getInstance().getDefaultTracker().send(build.build());
    }
    /**
     * UT 统计 end
     */
}
