/*
 * Exposes app, device and account details to Weex pages through methods that page JavaScript calls
 * by name. Two reply styles coexist: @JSMethod methods take a JSCallback and invoke it directly
 * with a map or JSONObject, while @WXModuleAnno methods take a callback id string and answer
 * through WXSDKManager.callback with a WEEX_HY_SUCCESS option built by CNWXBaseCallBack. Several
 * detect and support methods reply with a fixed success or an empty map and carry no device data.
 * The two keyboard methods act on the hosting Activity's window and send no reply.
 */
package com.milavan.station.phone.weex.module;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.foundation.constants.CNWXConstant;
import com.milavan.station.utils.AppUtils;
import app.util.AccountManager;
import app.util.DeviceFeatureHelper;
import com.milavan.station.foundation.toolkit.net.NetworkUtil;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.phone.weex.utils.CNWXBaseCallBack;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.HashMap;
import java.util.Map;

import tb.PluginInfoUtils;

public class STPhoneInforModule extends WXModule {

    public final static String TAG = "phoneInfo";


    /**
     * Replies with the station id and three account identifiers, each read at call time from
     * MilavanRuntime or AccountManager. A null callback makes the call a no-op. Any exception
     * while reading or invoking is printed and swallowed, so the page then gets no reply.
     */
    @JSMethod
    public void getStationAndAccountInfo(JSCallback callback) {
        if(callback != null) {
            try {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("stationId", MilavanRuntime.getInstance().getStationId());
                map.put("cnSid", AccountManager.getSid());
                map.put("cnAccountId", AccountManager.getCnAccountId());
                map.put("cnEmployeeId", AccountManager.getCnEmployeeId());
                callback.invoke(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Always replies {success: true}; nothing on the device is checked.
     */
    @JSMethod
    public void isSupportSystemKeyboard(JSCallback callback) {
        if(callback != null) {
            try {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("success", true);
                callback.invoke(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same fixed {success: true} reply as isSupportSystemKeyboard, with the same null-callback and
     * exception handling.
     */
    @JSMethod
    public void isSupportChangeReCheckInAuthCode(JSCallback callback) {
        if(callback != null) {
            try {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("success", true);
                callback.invoke(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same fixed {success: true} reply and handling as the two methods above.
     */
    @JSMethod
    public void isSupportWaterPrinter(JSCallback callback) {
        if(callback != null) {
            try {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("success", true);
                callback.invoke(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The json argument is never read; callback is the id string that WXSDKManager routes the
     * reply to.
     */
    @WXModuleAnno
    public void getPhoneInfo(String json, String callback) {
        Map<String, Object> data = new HashMap<>();
        // The version lookups have their own try, so if either throws, the remaining version key
        // is left out but every key below is still filled and the reply is still sent.
        try {
            data.put("appVersionName", AppUtils.getAppVerName(mWXSDKInstance.getContext()));
            data.put("appVersionCode", AppUtils.getVerCode(mWXSDKInstance.getContext()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        data.put("systemVersion", Build.VERSION.RELEASE);
        data.put("appPlatform", "Android");
        data.put("appModel", Build.MODEL);
        data.put("isDebugMode",AppUtils.getDebugMode(mWXSDKInstance.getContext()));
        data.put("isBaqiang",AppUtils.isBaqiangVersion(mWXSDKInstance.getContext()));
        // Hard-coded true; detectPageNavigator likewise always replies success.
        data.put("isSupportPageNavigator",true);
        data.put("utdid", MilavanRuntime.getInstance().getUtdid());
        data.put("stationId", MilavanRuntime.getInstance().getStationId());
        data.put("cnSid", AccountManager.getSid());
        data.put("cnAccountId", AccountManager.getCnAccountId());
        data.put("cnEmployeeId", AccountManager.getCnEmployeeId());
        // Sends the map with the WEEX_HY_SUCCESS code to the given callback id under this page's
        // instance id.
        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, data, null, true, null));
    }

    /**
     * Despite its name, json is used as the callback id; the reply is an empty success map.
     */
    @WXModuleAnno
    public void detectCnVersion(String json) {
        HashMap<String, Object> map = new HashMap<>();
        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), json, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, map, null, true, null));
    }

    /**
     * Replies with an empty success map to callBackId.
     */
    @WXModuleAnno
    public void detectConsultSupport(String callBackId) {
        HashMap<String, Object> map = new HashMap<>();
        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callBackId, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, map, null, true, null));
    }

    /**
     * Hides the soft keyboard only when DeviceFeatureHelper allows it; callBackId is ignored and
     * no reply is sent.
     */
    @WXModuleAnno
    public void hideSoftKeyBoard(String callBackId) {
        try {
            boolean isKeyBoardAvailable = DeviceFeatureHelper.isSoftKeyBoardHideEnabled();
            if (isKeyBoardAvailable) {
                // peekDecorView is null before the window has a decor, and a view without a window
                // token is not attached, so both are checked before calling InputMethodManager. If
                // the instance context is not an Activity, the cast throws and the catch absorbs
                // it.
                View view = ((Activity) (mWXSDKInstance.getContext())).getWindow().peekDecorView();
                if (view != null && view.getWindowToken() != null) {
                    InputMethodManager inputmanger = (InputMethodManager) (mWXSDKInstance.getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as hideSoftKeyBoard but without the DeviceFeatureHelper check, so it always tries to
     * hide the keyboard.
     */
    @WXModuleAnno
    public void hideSoftKeyBoardGlobal(String callBackId) {
        try {
            View view = ((Activity) (mWXSDKInstance.getContext())).getWindow().peekDecorView();
            if (view != null && view.getWindowToken() != null) {
                InputMethodManager inputmanger = (InputMethodManager) (mWXSDKInstance.getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies with an empty success map, matching the hard-coded isSupportPageNavigator flag in
     * getPhoneInfo.
     */
    @WXModuleAnno
    public void detectPageNavigator(String callBackId) {
        HashMap<String, Object> map = new HashMap<>();
        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callBackId, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, map, null, true, null));
    }

    /**
     * Passes the static StationHomeActivityV2.sPlatformSwitch through as the reply data, so the
     * page sees whatever that field holds at call time.
     */
    @WXModuleAnno
    public void getPlatformSwitch(String callBackId) {
        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callBackId, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, StationHomeActivityV2.sPlatformSwitch, null, true, null));
    }

    @JSMethod
    public void isNetworkAvailable(String params, JSCallback callback) {
        if(callback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isAvailable", NetworkUtil.isNetworkAvailable(mWXSDKInstance.getContext()));
            callback.invoke(jsonObject);
        }
    }


    /**
     * Forwards PluginInfoUtils.getPluginInfo's result unchanged; params is not read.
     */
    @JSMethod
    public void getPluginInfo(String params, final JSCallback callback) {
        if (callback != null) {
            callback.invoke(PluginInfoUtils.getPluginInfo(mWXSDKInstance.getContext()));
        }

    }

}
