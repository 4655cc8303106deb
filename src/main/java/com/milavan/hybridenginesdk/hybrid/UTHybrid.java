/*
 * Forwards page-view, click and custom tracking events from a hybrid page to the UTTracker
 * singleton. Every method parses the same UtParams, picks the field it needs and calls the
 * tracker. It replies with an empty JSON object on success, or code -1 when the tracker call
 * throws.
 */
package com.milavan.hybridenginesdk.hybrid;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;

import java.io.Serializable;
import java.util.Map;

import app.util.HybridCall;
import app.util.HybridPlugin;
import app.util.UTTracker;

@HBDomain
public class UTHybrid implements HybridPlugin {

    /**
     * One holder for all four methods. The page methods use pageName, utClick uses clickName,
     * utEvent uses eventName, and all four pass the params map along.
     */
    public static class UtParams implements Serializable {
        public String pageName;
        public String eventName;
        public String clickName;
        public Map<String, String> params;
    }

    /**
     * ut 进入界面
     * @param call 数据回调
     */
    @HBMethod
    public void utPageAppear(HybridCall call) {
        UtParams utParams = JSON.parseObject(call.getParams(), UtParams.class);
        try {
            // Page events also pass the call's activity to the tracker; the click and event
            // methods below pass only a name and the map.
            UTTracker.getInstance().pageAppear(call.getActivity(), utParams.pageName, utParams.params);
            // Success carries no data, only an empty JSON object.
            call.onSuccessDirect(new JSONObject().toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            call.onFail(-1, "ut error.");
        }
    }

    /**
     * ut 离开界面
     * @param call 数据回调
     */
    @HBMethod
    public void utPageDisappear(HybridCall call) {
        UtParams utParams = JSON.parseObject(call.getParams(), UtParams.class);
        try {
            // Reads the same fields as utPageAppear, so the leaving call should carry the pageName
            // used when the page appeared.
            UTTracker.getInstance().pageDisappear(call.getActivity(), utParams.pageName, utParams.params);
            call.onSuccessDirect(new JSONObject().toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            call.onFail(-1, "ut error.");
        }
    }

    /**
     * ut点击事件
     * @param call 数据回调
     */
    @HBMethod
    public void utClick(HybridCall call) {
        UtParams utParams = JSON.parseObject(call.getParams(), UtParams.class);
        try {
            // Only clickName and the map reach the tracker here; pageName and eventName are
            // ignored.
            UTTracker.getInstance().click(utParams.clickName, utParams.params);
            call.onSuccessDirect(new JSONObject().toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            call.onFail(-1, "ut error.");
        }
    }

    /**
     * ut事件
     * @param call 数据回调
     */
    @HBMethod
    public void utEvent(HybridCall call) {
        UtParams utParams = JSON.parseObject(call.getParams(), UtParams.class);
        try {
            // Only eventName and the map are used; the call's activity is not passed.
            UTTracker.getInstance().event(utParams.eventName, utParams.params);
            call.onSuccessDirect(new JSONObject().toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            call.onFail(-1, "ut error.");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
