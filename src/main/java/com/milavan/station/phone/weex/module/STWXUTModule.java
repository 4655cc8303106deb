/*
 * Forwards analytics events from Weex pages to the UT tracker. commit and ctrlClickWithParam build
 * a control-hit event, attach properties decoded from a string argument, and send it to the
 * default tracker; ctrlClick hands a bare control name to MilavanStatistics. Events without a page
 * name are recorded under the fixed page Page_CnSationWxFragment.
 */
package com.milavan.station.phone.weex.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

public class STWXUTModule extends WXModule {
    public static final String TAG = "ut";

    /**
     * 淘宝UT提交自定义事件
     *
     * @param controlName 事件名称
     * @param props       事件参数
     */
    @WXModuleAnno
    public void commit(String pageName, String controlName, String props) {
        UTHitBuilders.UTHitBuilder builder = null;
        // An empty or null pageName falls back to the fixed page name used by the other two
        // methods.
        if (TextUtils.isEmpty(pageName)) {
            builder = new UTHitBuilders.UTControlHitBuilder("Page_CnSationWxFragment", controlName);
        } else {
            builder = new UTHitBuilders.UTControlHitBuilder(pageName, controlName);
        }
        Map<String, String> propertyMap = new HashMap<>();
        // Props are parsed as JSON only when they contain the text {"key"; for example
        // {"key":"a","n":1} gives properties key=a and n=1, while plain text such as abc is stored
        // whole as key=abc.
        if(!TextUtils.isEmpty(props) && props.contains("{\"key\"")){
            try {
                JSONObject json = JSON.parseObject(props);
                for (String key : json.keySet()) {
                    if(TextUtils.isEmpty(key)){
                        continue;
                    }
                    // String.valueOf turns a JSON null into the text "null", so the check below
                    // only affects empty strings.
                    String value = String.valueOf(json.get(key));
                    if(TextUtils.isEmpty(value)) {
                        value = "";
                    }
                    propertyMap.put(key, value);
                }
                // If parsing throws, this line is never reached and the event is still sent below
                // without properties.
                builder.setProperties(propertyMap);
            }catch (Throwable e){
                //ignore
            }
        }else{
            propertyMap.put("key",TextUtils.isEmpty(props)?"":props);
            builder.setProperties(propertyMap);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    @WXModuleAnno
    public void ctrlClick(String controlName) {
        // Empty names are dropped without recording anything.
        if (TextUtils.isEmpty(controlName)) {
            return;
        }
        MilavanStatistics.makeUt("Page_CnSationWxFragment", controlName);
    }


    @WXModuleAnno
    public void ctrlClickWithParam(String controlName, String params) {
        UTHitBuilders.UTControlHitBuilder controlHitBuilder = new UTHitBuilders.UTControlHitBuilder("Page_CnSationWxFragment", controlName);
        Map<String, String> propertyMap = new HashMap<>();
        // Same property decoding as commit, always under the fixed page name.
        if(!TextUtils.isEmpty(params) && params.contains("{\"key\"")){
            try {
                JSONObject json = JSON.parseObject(params);
                for (String key : json.keySet()) {
                    if(TextUtils.isEmpty(key)){
                        continue;
                    }
                    String value = String.valueOf(json.get(key));
                    if(TextUtils.isEmpty(value)) {
                        value = "";
                    }
                    propertyMap.put(key, value);
                }
                controlHitBuilder.setProperties(propertyMap);
            }catch (Throwable e){
                //ignore
            }
        }else{
            propertyMap.put("key",TextUtils.isEmpty(params)?"":params);
            controlHitBuilder.setProperties(propertyMap);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(controlHitBuilder.build());
    }


}
