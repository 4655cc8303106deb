/*
 * Sends an MTOP request described by a JoystickRequest and logs its outcome. request() picks an
 * Mtop instance, and generateRequest() turns the JoystickRequest into an MtopRequest whose API
 * name is suffixed to match that instance. An MtopBusiness is then set up with method, JSON type,
 * user info, custom domains and a listener before startRequest() sends it. Each response callback
 * first forwards to the caller's listener, if any, and then reports the success flag, return code,
 * API and data through JoystickLogger.
 */
package com.milavan.joystick.mtop;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.milavan.joystick.GtJoystick;
import com.milavan.joystick.R;
import com.milavan.joystick.log.JoystickLogger;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

public class MtopRequestWrapper {

    public final static String CN_MTOP_INSTANCE = "cainao"; // 标识MTOP实例
    public final static String CN_MTOP_SITE = "milavan";
    public final static String CN_MTOP_DOMAIN_SUFFIX = ".cn"; // 追加到API名称后的后缀

    /**
     * Appends ".cn" only when the Milavan instance is in use, matching the instance choice in
     * request(). For example, "mtop.foo" becomes "mtop.foo.cn".
     */
    private String addMtopApiNameSuffix(String api) {
        String name = api;
        if (GtJoystick.useMilavanMtopInstance()) {
            name = api + CN_MTOP_DOMAIN_SUFFIX;
        }
        return name;
    }

    public static String getTTID(@NonNull Context context) {
        String appVersion = "";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String appKey = context.getResources().getString(R.string.ttid);
        String ttid = "";
        if (!TextUtils.isEmpty(appKey)) {
            ttid = appKey + "@station_netcom_android_" + appVersion;
        } else {
            ttid = "YOUR_APP_KEY@station_netcom_android_1.0.0";
        }

        return ttid;
    }

    /**
     * Logs one response under the event "mtopRequest", keyed by API, with a map holding the
     * success flag, retCode and data.
     */
    private static void report(boolean success, String retCode, String api, String data) {
        Map<String, Object> params = new HashMap<>();
        params.put("success", success);
        params.put("retCode", retCode);
        params.put("data", data);
        JoystickLogger.log("mtopRequest", api, params);
    }

    /**
     * Does nothing for a null business; otherwise sets three fixed custom hosts on it.
     */
    public static void setCustomDomain(MtopBusiness mtopBusiness) {
        if (mtopBusiness != null) {
            mtopBusiness.setCustomDomain("station-acs.m.app.example", "pre-station-acs.m.app.example", "acs.waptest.taobao.com");
        }
    }

    /**
     * The API name here and the instance chosen in request() both depend on
     * useMilavanMtopInstance(), so the two must stay in step. Params are turned into the data
     * string and v becomes the version.
     */
    public MtopRequest generateRequest(@NonNull JoystickRequest req) {
        String mtopApiName = addMtopApiNameSuffix(req.getApi());

        MtopRequest request = new MtopRequest();
        request.setApiName(mtopApiName);
        request.setVersion(req.getV());
        // Turns on the SDK's ecode and session flags for every request built here.
        request.setNeedEcode(true);
        request.setNeedSession(true);
        request.setData(ReflectUtil.convertMapToDataStr(req.getParams()));
        return request;
    }

    public void request(Context context, JoystickRequest r, IRemoteBaseListener listener) {
        // Picks instance "cainao" together with ".cn" API names, or "milavan" otherwise.
        Mtop mtop = null;
        if (GtJoystick.useMilavanMtopInstance())
            mtop = Mtop.instance(CN_MTOP_INSTANCE, context, getTTID(context));
        else
            mtop = Mtop.instance(CN_MTOP_SITE, context, getTTID(context));
        // The business wraps the chosen instance and the request built by generateRequest(); the
        // method is taken as is from the JoystickRequest.
        MtopBusiness mtopBusiness = MtopBusiness.build(mtop, generateRequest(r));
        mtopBusiness.reqMethod(r.getMethod());
        // Responses are asked for as original JSON, and user info is always the site name,
        // whichever instance was picked.
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.setUserInfo(CN_MTOP_SITE);

        // Each callback forwards to the caller's listener when one was given, then reports the
        // outcome, so the caller sees the response before it is logged.
        mtopBusiness.registerListener(new IRemoteBaseListener() {
            /**
             * 成功的请求回调
             */
            @Override
            public void onSuccess(int reqType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object object) {
                new StringBuilder().append("api:").append(mtopResponse.getApi())
                        .append(",onSuccess response.data:").append(mtopResponse.getDataJsonObject());
                if (listener != null)
                    listener.onSuccess(reqType, mtopResponse, baseOutDo, object);
                report(true, mtopResponse.getRetCode(), mtopResponse.getApi(), mtopResponse.getDataJsonObject().toString());
            }

            /**
             * 请求发生错误的回调
             */
            @Override
            public void onError(int reqType, MtopResponse mtopResponse, Object object) {
                new StringBuilder().append("api:").append(mtopResponse.getApi())
                        .append(",onError response.data:").append(mtopResponse.getDataJsonObject());

                if (listener != null)
                    listener.onError(reqType, mtopResponse, object);
                // String.valueOf logs a null data object as "null" here instead of throwing.
                report(false, mtopResponse.getRetCode(), mtopResponse.getApi(), String.valueOf(mtopResponse.getDataJsonObject()));
            }

            /**
             * 系统错误的回调
             */
            @Override
            public void onSystemError(int reqType, MtopResponse mtopResponse, Object object) {
                new StringBuilder().append("api:").append(mtopResponse.getApi())
                        .append(",onSystemError response.data:").append(mtopResponse.getDataJsonObject());
                if (listener != null)
                    listener.onSystemError(reqType, mtopResponse, object);
                report(false, mtopResponse.getRetCode(), mtopResponse.getApi(), String.valueOf(mtopResponse.getDataJsonObject()));
            }
        });

        // Custom domains must be set before startRequest() sends the request with the listener
        // already registered.
        setCustomDomain(mtopBusiness);
        mtopBusiness.startRequest(null);
    }
}
