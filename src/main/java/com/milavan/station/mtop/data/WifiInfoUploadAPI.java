/*
 * Uploads the current Wi-Fi network details as a device binding over MTOP and posts a
 * WifiUploadEvent with the outcome. uploadWifiInfo sends the terminal MAC as the device token with
 * a fixed category, name and type, and packs SSID and BSSID into a nested JSON string. The
 * response handler reduces the reply to a boolean. The singleton is created lazily and exposed as
 * the IWifiInfoUploadAPI interface.
 */
package com.milavan.station.mtop.data;

import android.util.Log;

import com.milavan.station.bus.event.WifiUploadEvent;
import com.milavan.station.mtop.api.IWifiInfoUploadAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationDeviceBindDeviceRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationDeviceBindDeviceResponse;

import org.json.JSONObject;

public class WifiInfoUploadAPI extends BaseAPI implements IWifiInfoUploadAPI {

    static final String TAG = "WifiInfoUploadAPI";

    protected static IWifiInfoUploadAPI mInstance;

    protected WifiInfoUploadAPI() {
        super();
    }

    public static IWifiInfoUploadAPI getInstance() {
        if(mInstance == null) {
            mInstance = new WifiInfoUploadAPI();
        }
        return mInstance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_WIFI_INFO_UPLOAD.ordinal();
    }

    @Override
    public void uploadWifiInfo(String ssid, String bssid, String mac) {
        Log.i(TAG, "上报WIFI信息:  终端MAC:" + mac + ", SSID:" + ssid + ", BSSID:" + bssid);
        MtopMilavanStationPoststationDeviceBindDeviceRequest request = new MtopMilavanStationPoststationDeviceBindDeviceRequest();
        request.setDeviceToken(mac);
        request.setCategory("STA_ROUTER");
        request.setName("STA_ROUTER");
        request.setDeviceType(1L);
        // The device JSON is double-encoded: SSID and BSSID form an inner object whose string form
        // becomes the value of the feature key, e.g.
        // {"feature":"{\"SSID\":\"home\",\"BSSID\":\"aa:bb\"}"}. A null ssid or bssid leaves that
        // key out, because org.json's put with a null value removes the key.
        JSONObject featureJson = new JSONObject();
        try {
            featureJson.put("SSID", ssid);
            featureJson.put("BSSID", bssid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject feature = new JSONObject();
        try {
            feature.put("feature", featureJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String param = feature.toString();
        Log.i(TAG, "WIFI上传信息:" + param);
        request.setDeviceJson(param);
        mMtopUtil.request(request, getRequestType(), MtopMilavanStationPoststationDeviceBindDeviceResponse.class);
    }


    public void onEvent(MtopMilavanStationPoststationDeviceBindDeviceResponse response) {
        boolean result = false;
        // Success means any non-null model that does not equal the string "false". The comparison
        // is case-sensitive, and a null response, Result or model counts as failure.
        if(response != null && response.getData() != null && response.getData().model != null && !response.getData().model.equals("false")) {
            result = true;
        }
        Log.i(TAG, "上传结果:" + result + "," + response);
        // An event is posted for every delivered response, including a null one.
        mEventBus.post(new WifiUploadEvent(result));
    }

}
