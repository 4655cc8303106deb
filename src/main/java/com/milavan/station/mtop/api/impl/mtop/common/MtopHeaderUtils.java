/*
 * Builds the header maps for station mtop requests from the runtime session (sid, account,
 * employee and station ids), a cached employee record and, only for whitelisted API names,
 * location and wifi data. getWifiInfo fills the shared static sWifiInfo that getHeader later
 * serializes, so no wifi header appears until getWifiInfo has run. setHeader and clearMtopHeader
 * instead put entries into, and remove them from, the global RequestHeaderStore. mockAddHeader is
 * merged last into every map getHeader returns, so its entries override keys of the same name.
 */
package com.milavan.station.mtop.api.impl.mtop.common;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.constants.InputParamKeys;
import com.milavan.station.foundation.service.STGpsService;
import com.milavan.station.foundation.toolkit.net.NetworkUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.mtop.business.datamodel.CacheEmployyMsgDTO;
import com.milavan.station.mtop.standard.BaseRequest;
import com.milavan.station.phone.weex.utils.CNWXFeaturesModuleUtil;
import com.milavan.station.utils.StationDeviceUtils;
import com.dalsania.milavan.request.core.RequestFlags;
import com.dalsania.milavan.request.core.RequestHeaderStore;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * MTopHeader
 * 包装HTTP及mtop的请求Header
 */
public  class MtopHeaderUtils {

    /** Extra headers of a mock (project) environment, set on the debug screens; added to every header built here. */
    public static final Map<String, String> mockAddHeader = new HashMap<>();

    /**
     * Overload for callers that have no API name; the empty name goes to the whitelist check and
     * to the missing-sid log line.
     */
    public static Map<String, String> getHeader(Context context, String channel) {
        return getHeader(context, channel, "");
    }

    /**
     * 生成一个 requestId
     */
    public static String getRequestId(boolean isStation) {
        // The suffix is a random 0 to 999 printed without padding, then "2" for station or "1"
        // otherwise, e.g. a UUID followed by "42" and "2" ends in "422", so the id length varies.
        return UUID.randomUUID().toString() + new Random().nextInt(1000) + (isStation ? "2" : "1");
    }

    /**
     * Null until getWifiInfo runs; getHeader skips the wifi header while it is null.
     */
    public static JSONObject sWifiInfo;

    public static Map<String, String> getHeader(Context context, String channel, String apiName) {
        Map<String, String> header = new HashMap<String, String>();

        try {
            header.put(InputParamKeys.DEVICE_TOKEN, StationDeviceUtils.getDeviceToken());
            header.put(InputParamKeys.CLIENT_VERSION, "2");
            header.put(InputParamKeys.PLATFORM, MilavanRuntime.getInstance().isBaqiangVersion() ? "baqiang" : "phone");
            header.put(InputParamKeys.CHANNEL, channel);

            // A missing sid is only logged, and the header is still built and returned without
            // SID.
            if (!TextUtils.isEmpty(MilavanRuntime.getInstance().getCnSid())) {
                header.put(InputParamKeys.SID, MilavanRuntime.getInstance().getCnSid());
            } else {
                TLogWrapper.loge("MTOP_REQUEST", "", "apiName: " + apiName + "getCnSid is null");
            }

            //账户ID
            if (MilavanRuntime.getInstance().getCnAccountId() != null
                    && MilavanRuntime.getInstance().getCnAccountId() != 0
                    ) {
                // Reached only for a non-null, non-zero id, so 0 is treated like no account and no
                // header is added.
                header.put(InputParamKeys.ACCOUNT_ID, MilavanRuntime.getInstance().getCnAccountId().toString());//账户ID

            }
            //员工ID
            if (MilavanRuntime.getInstance().getCnEmployeeId() != null
                    && MilavanRuntime.getInstance().getCnEmployeeId() != 0
                    ) {
                header.put(InputParamKeys.EMPLOYEE_ID, MilavanRuntime.getInstance().getCnEmployeeId().toString());//员工ID
            }

            String currentStationId = MilavanRuntime.getInstance().getStationId();
            // "-1" counts as no station; when a station is set, both station keys carry the same
            // value.
            if(!TextUtils.isEmpty(currentStationId) && !"-1".equals(currentStationId)){
                header.put(InputParamKeys.STATION_ID, currentStationId);
                header.put(InputParamKeys.STATION_ID_ALT, currentStationId);
            }


            // Reads the cached employee JSON under NOW_EMPLOYY_KEY; when nothing is parsed, the
            // header is still set, with an empty value.
            CacheEmployyMsgDTO employyMsgDTO = JSON.parseObject(CNWXFeaturesModuleUtil.loadStorage(context, null, "NOW_EMPLOYY_KEY"), CacheEmployyMsgDTO.class);
            header.put(InputParamKeys.CACHED_EMPLOYEE_ID, employyMsgDTO == null ? "" : employyMsgDTO.getEmployeeId());//员工ID

            if (RequestFlags.enabled) {
                header.put(InputParamKeys.DEBUG_MODE, "1");
            }

            // 仅白名单接口附带定位及wifi信息
            if (!BaseRequest.inWhiteList(apiName)) {
                header.putAll(mockAddHeader);
                return header;
            }

            // Own try block, so a location failure does not stop the wifi header below.
            try {
                AMapLocation location = STGpsService.getInstance().getLocForStation();
                //经纬度
                if (null != location) {
                    try {
                        // A longitude of exactly 0 is logged with the error code, but the header
                        // is still sent, e.g. "0.0,0.0".
                        if (location.getLongitude() == 0) {
                            TLogWrapper.loge("MtopHeader", "", "errCode: " + location.getErrorCode()
                                    + " lon: " + location.getLongitude() + " lat: " + location.getLatitude());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Latitude comes first, e.g. latitude 30.25 and longitude 120.15 give
                    // "30.25,120.15".
                    String latlong = String.format("%s,%s", location.getLatitude(), location.getLongitude());
                    header.put(InputParamKeys.LOCATION, latlong);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //wifi信息
            try {
                if (null != sWifiInfo) {
                    header.put(InputParamKeys.WIFI_INFO, JSON.toJSONString(sWifiInfo));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            // Entries put before the failure stay in the map, and mockAddHeader is still merged
            // below.
            e.printStackTrace();
        }
        header.putAll(mockAddHeader);
        return header;
    }


    public static JSONObject getWifiInfo(Context context) {
        // A new object replaces the old one before filling, so if a lookup throws, the partly
        // filled, non-null object is still what getHeader sends.
        sWifiInfo = new JSONObject();

        try {
            sWifiInfo.put("wifiBSSID", NetworkUtil.getrWifiBSSID(context));
            sWifiInfo.put("wifiSSID", NetworkUtil.getrWifiSSID(context));
            sWifiInfo.put("wifiSwitch", NetworkUtil.checkWifiIsEnable(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sWifiInfo;
    }


    /**
     * Removes the device token, platform, channel and cached employee keys in addition to the keys
     * setHeader puts.
     */
    public static void clearMtopHeader() {
        // 清空请求头
        RequestHeaderStore.removeHeader(InputParamKeys.DEVICE_TOKEN);
        RequestHeaderStore.removeHeader(InputParamKeys.CLIENT_VERSION);
        RequestHeaderStore.removeHeader(InputParamKeys.PLATFORM);
        RequestHeaderStore.removeHeader(InputParamKeys.CHANNEL);
        RequestHeaderStore.removeHeader(InputParamKeys.SID);
        RequestHeaderStore.removeHeader(InputParamKeys.ACCOUNT_ID);
        RequestHeaderStore.removeHeader(InputParamKeys.EMPLOYEE_ID);
        RequestHeaderStore.removeHeader(InputParamKeys.CACHED_EMPLOYEE_ID);
    }

    /**
     * Only adds entries: when the sid or an id is missing, the store keeps whatever it held
     * before, so call clearMtopHeader first to drop the previous session's values.
     */
    public static void setHeader() {
        try {
            RequestHeaderStore.putHeader(InputParamKeys.CLIENT_VERSION, "2");

            //sid
            if (!TextUtils.isEmpty(MilavanRuntime.getInstance().getCnSid())) {
                RequestHeaderStore.putHeader(InputParamKeys.SID, MilavanRuntime.getInstance().getCnSid());
            }

            //账户ID
            if (MilavanRuntime.getInstance().getCnAccountId() != null
                    && MilavanRuntime.getInstance().getCnAccountId() != 0
                    ) {
                RequestHeaderStore.putHeader(InputParamKeys.ACCOUNT_ID, MilavanRuntime.getInstance().getCnAccountId().toString());//账户ID
            }

            //员工ID
            if (MilavanRuntime.getInstance().getCnEmployeeId() != null
                    && MilavanRuntime.getInstance().getCnEmployeeId() != 0
                    ) {
                RequestHeaderStore.putHeader(InputParamKeys.EMPLOYEE_ID, MilavanRuntime.getInstance().getCnEmployeeId().toString());//员工ID
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
