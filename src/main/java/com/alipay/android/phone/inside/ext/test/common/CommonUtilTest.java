/*
 * Static helpers for the service's config check: saving and reading the throttle values in one
 * encrypted preference file, fetching switch config over RPC, and deciding from the AM type and
 * today's date whether the check may run. runConfigCheck reads the preferences first, then calls
 * isAmTypeMatched, which calls getAMType, then fetchSwitchConfig, and finally
 * saveTimeStampAndInterval.
 */
package com.alipay.android.phone.inside.ext.test.common;

import android.text.TextUtils;

import com.alipay.android.phone.inside.common.info.AppInfo;
import com.alipay.android.phone.inside.commonbiz.ids.RunningConfig;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.commonservice.CommonServiceFactory;
import com.alipay.android.phone.inside.config.rpc.ClientSwitchRpcFacade;
import com.alipay.android.phone.inside.config.rpc.model.SwitchInfoReqPbPB;
import com.alipay.android.phone.inside.config.rpc.model.SwitchInfoRespPbPB;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.storage.pref.EncryptPrefUtil;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonUtilTest {

    /**
     * Arguments come interval first, then timestamp; both are written as strings to the file that
     * getPrefOrDefault reads.
     */
    public static void saveTimeStampAndInterval(long interval, long lastTimeStamp) {

        EncryptPrefUtil.a("alipay_inside_conf_ext_test_file", "lastTimeStamp", String.valueOf(lastTimeStamp));
        EncryptPrefUtil.a("alipay_inside_conf_ext_test_file", "interval", String.valueOf(interval));

    }

    /**
     * Reads any key from that file, despite the local variable's name; a missing or empty stored
     * value yields defaultValue, so an empty stored string cannot be told apart from an absent
     * one.
     */
    public static String getPrefOrDefault(String key, String defaultValue) {
        String lastTimeStamp = EncryptPrefUtil.b("alipay_inside_conf_ext_test_file", key, "");
        if (TextUtils.isEmpty(lastTimeStamp)) {
            lastTimeStamp = defaultValue;
        }
        return lastTimeStamp;
    }

    /**
     * Fills the request from static config, build fields and the device id, then turns each
     * returned switch into JSON with format(). Any failure, including a null response, returns
     * null, while a response with no switches returns an empty array.
     */
    public static JSONArray fetchSwitchConfig() {

        try {
            ClientSwitchRpcFacade switchService = CommonServiceFactory.getInstance().getRpcService().getRpcProxy(ClientSwitchRpcFacade.class);
            SwitchInfoReqPbPB req = new SwitchInfoReqPbPB();
            req.productId = StaticConfig.d();
            req.clientVersion = StaticConfig.c();
            req.channelId = StaticConfig.e();
            req.systemType = "android";
            req.mobileBrand = android.os.Build.BRAND;
            req.mobileModel = android.os.Build.MODEL;
            req.osVersion = android.os.Build.VERSION.RELEASE;
            req.utdid = RunningConfig.f();
            SwitchInfoRespPbPB result = switchService.getSwitchesPbInside(req);
            JSONArray swArr = new JSONArray();
            for (int i = 0; i < result.switches.size(); i++) {
                swArr.put(result.switches.get(i).format());
            }
            return swArr;
        } catch (Throwable e) {
            LoggerFactory.e().a("ConfUtilTest", "fetchConfInfo", e);
        }
        return null;
    }


    /**
     * Returns the amType field of the JSON string from AppInfo, or an empty string if that string
     * is missing, cannot be parsed or lacks the field.
     */
    public static String getAMType() {
        String amJsonStr = AppInfo.a().i();
        String amType = "";
        try {
            JSONObject jobj = new JSONObject(amJsonStr);
            amType = jobj.optString("amType", "");
        } catch (Throwable e) {
            LoggerFactory.f().a("ConfUtilTest", "getAMType error", e);
        }
        LoggerFactory.f().b("ConfUtilTest", "getAMType amType:" + amType);
        return amType;
    }


    /**
     * check whether today's day of month falls on the AM type's 5-day slot
     */
    public static boolean isAmTypeMatched() {
        boolean isMatch = false;
        try {
            String amType = getAMType();
            Calendar cal = Calendar.getInstance();
            // The day runs 1 to 31, and type aamN matches when day - N is a multiple of 5: aam1
            // matches days 1, 6, and so on to 26 and 31, and aam5 matches 5, 10, and so on to 30.
            // For aam2 on day 1, (1 - 2) % 5 is -1, so there is no match. Any other type never
            // matches.
            int dayOfMonth = cal.get(Calendar.DATE);
            if ("aam1".equalsIgnoreCase(amType)) {
                if ((dayOfMonth - 1) % 5 == 0) {
                    isMatch = true;
                }
            } else if ("aam2".equalsIgnoreCase(amType)) {
                if ((dayOfMonth - 2) % 5 == 0) {
                    isMatch = true;
                }
            } else if ("aam3".equalsIgnoreCase(amType)) {
                if ((dayOfMonth - 3) % 5 == 0) {
                    isMatch = true;
                }
            } else if ("aam4".equalsIgnoreCase(amType)) {
                if ((dayOfMonth - 4) % 5 == 0) {
                    isMatch = true;
                }
            } else if ("aam5".equalsIgnoreCase(amType)) {
                if ((dayOfMonth - 5) % 5 == 0) {
                    isMatch = true;
                }
            }
        } catch (Throwable e) {
            LoggerFactory.f().a("ConfUtilTest", "isMatch", e);
        }
        LoggerFactory.f().b("ConfUtilTest", "isMatch:" + isMatch);
        return isMatch;
    }
}
