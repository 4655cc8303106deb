/*
 * Serves station info to the page in the "station" domain. getStationInfo answers from the
 * MilavanRuntime cache when it holds a value. Otherwise it finds IStationInfoService through
 * ARouter, queries it, caches the returned station info and sends it as JSON, failing with 1001
 * when the service or the data is missing. getStationFeatureInfo reads only the cache, so it fails
 * until station info has been loaded, and turns the feature string into a JSON object.
 */
package com.milavan.station.bussiness.station_info.jsapi;

import android.content.Intent;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import app.util.HybridCall;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import app.util.HybridPlugin;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.bussiness.station_info.IStationInfoService;
import com.milavan.station.jsbridge.BridgeCallback;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.common_business.response.CnStationInfoData;

import java.util.Arrays;
import java.util.List;

@HBDomain(value = "station")
public class STStationInfoJsApi implements HybridPlugin {

    private static final String TAG = "STStationInfoJsApi";

    @HBMethod
    public void getStationInfo(HybridCall context) {
        StationInfoData stationInfoData = MilavanRuntime.getInstance().getStationInfo();
        // A cached value answers at once, with no service call.
        if (stationInfoData != null) {
            context.onSuccessDirect(JSONObject.toJSONString(stationInfoData));
            return;
        }
        IStationInfoService stationInfoService = ARouter.getInstance()
                .navigation(IStationInfoService.class);

        if (stationInfoService == null) {
            Log.i(TAG,  "stationInfoService is null");

            context.onFail(1001, "station info query service is null.");
            return;
        }
        // The answer may come later; the captured context is used to reply from the callback.
        stationInfoService.queryStationInfo(new BridgeCallback<CnStationInfoData>() {
            @Override
            public void onSuccess(CnStationInfoData cnStationInfoData) {
                Log.i(TAG,  "站点信息查询完成");
                // The outer response and its inner stationInfoMtopDTO are checked separately, and
                // the two failures differ only in their message text.
                if (cnStationInfoData == null) {
                    Log.i(TAG,  "站点信息 为空");

                    context.onFail(1001, "station info is null.");
                    return;
                }
                StationInfoData stationInfo = cnStationInfoData.stationInfoMtopDTO;
                Log.i(TAG,  "站点信息 : " + stationInfo);

                if (null == stationInfo) {
                    context.onFail(1001, "station info is null 2");
                    return;
                }

                // The result is cached before the reply, so later calls to getStationInfo and
                // getStationFeatureInfo use it.
                MilavanRuntime.getInstance().setStationInfo(stationInfo);
                context.onSuccessDirect(JSONObject.toJSONString(stationInfo));
                Log.i(TAG,  "站点信息获取成功,站点信息\n:" + stationInfo.toString());
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                Log.i(TAG, "onFail: " + errorCode + "," + errorMsg);
                // The error code string is converted to an integer for the page, and the service
                // message is replaced by a fixed one.
                context.onFail(Integer.valueOf(errorCode), "station info query failed.");
            }
        });

    }

    /**
     * 获取站点的feature信息
     */
    @HBMethod
    public void getStationFeatureInfo(HybridCall context) {
        StationInfoData stationInfoData = MilavanRuntime.getInstance().getStationInfo();
        if (stationInfoData == null) {
            context.onFail(1001, "station info is null.");
            return;
        }
        JSONObject displayData = new JSONObject();
        String featureMsg = stationInfoData.getFeature();
        // For example, "a:1;b:2;c;x:y:z" gives {"a":"1","b":"2"}. Entries without exactly one
        // colon are skipped, and a repeated key keeps its last value.
        List<String> statuslist = Arrays.asList(featureMsg.split(";"));
        for(int i=0;i<statuslist.size();i++){
            String[] chioceItem = statuslist.get(i).split(":");
            if(chioceItem.length == 2){
                displayData.put(chioceItem[0],chioceItem[1]);
            }
        }
        context.onSuccessDirect(displayData.toJSONString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
