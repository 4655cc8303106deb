/*
 * Answers Weex feature probes and device queries, and hides the soft keyboard for the current
 * page. The methods that take a callback id string reply through WXSDKManager.callback with the
 * instance id and a success option from CNWXBaseCallBack. The methods that take a JSCallback
 * invoke it directly. The keyboard methods reach the host window by casting the instance context
 * to Activity.
 */
package com.milavan.station.phone.weex.module;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.foundation.constants.CNWXConstant;
import com.milavan.station.foundation.toolkit.net.NetworkUtil;
import com.milavan.station.phone.weex.utils.CNWXBaseCallBack;
import com.milavan.station.utils.StationDeviceUtils;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.HashMap;
import java.util.Map;

import app.util.AccountManager;
import app.util.DeviceFeatureHelper;

public class STPhoneInfoModule extends WXModule {

    public static final String TAG = "phoneInfo";

    /**
     * The detect methods run no check and only reply success with an empty data map, so the reply
     * itself is the answer.
     */
    @WXModuleAnno
    public void detectCnVersion(String jsCallback) {
        Map<String, Object> data = new HashMap<String, Object>();
        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), jsCallback,
                CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, data, null, true, null));
    }

    @WXModuleAnno
    public void detectConsultSupport(String jsCallback) {
        Map<String, Object> data = new HashMap<String, Object>();
        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), jsCallback,
                CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, data, null, true, null));
    }

    @WXModuleAnno
    public void detectPageNavigator(String jsCallback) {
        Map<String, Object> data = new HashMap<String, Object>();
        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), jsCallback,
                CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, data, null, true, null));
    }

    /**
     * 向WEEX返回手机设备信息
     */
    @JSMethod
    public void getPhoneInfo(String json, String jsCallback) {
        // Device details come from StationDeviceUtils for this instance's context; the json
        // argument is not read.
        Map<String, Object> data = StationDeviceUtils.getDeviceInfo(mWXSDKInstance.getContext());
        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), jsCallback,
                CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, data, null, true, null));
    }

    /**
     * 隐藏软键盘
     *
     * @param json
     */
    @WXModuleAnno
    public void hideSoftKeyBoard(String json) {

        try {
            // Gated by DeviceFeatureHelper, so when that switch is off nothing happens.
            // peekDecorView gives null if the window has no decor yet, and a null token means the
            // view is not attached; in either case nothing is hidden. Any exception, such as a
            // context that is not an Activity, is printed and ignored.
            if (DeviceFeatureHelper.isSoftKeyBoardHideEnabled()) {
                View view = ((Activity) mWXSDKInstance.getContext()).getWindow().peekDecorView();
                if (view != null && view.getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) mWXSDKInstance.getContext().getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 全局隐藏软键盘
     *
     * @param json
     */
    @WXModuleAnno
    public void hideSoftKeyBoardGlobal(String json) {
        // Same steps as hideSoftKeyBoard, but without the DeviceFeatureHelper gate.
        try {
            View view = ((Activity) mWXSDKInstance.getContext()).getWindow().peekDecorView();
            if (view != null && view.getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) mWXSDKInstance.getContext().getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    @WXModuleAnno
    public void getPlatformSwitch(String jsCallback){
        // Always reports Boolean.TRUE as the data.
        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), jsCallback,
                CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, Boolean.TRUE, null, true, null));
    }

    @JSMethod
    public void getPluginInfo(String json, JSCallback jsCallback) {
    }

    @JSMethod
    public void getStationAndAccountInfo(JSCallback jsCallback) {
        // Takes the station id from MilavanRuntime and the sid, account id and employee id from
        // AccountManager; if any getter throws, the exception is printed and the callback is not
        // invoked.
        if (jsCallback != null) {
            try {
                Map<String, Object> retVal = new HashMap<>();
                retVal.put("stationId", MilavanRuntime.getInstance().getStationId());
                retVal.put("cnSid", AccountManager.getSid());
                retVal.put("cnAccountId", AccountManager.getAccountId());
                retVal.put("cnEmployeeId", AccountManager.getEmployeeId());
                jsCallback.invoke(retVal);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param jsCallback
     */
    @JSMethod
    public void isSupportSystemKeyboard(JSCallback jsCallback) {
        // Answers success true without checking anything; the two methods below work the same way.
        if (jsCallback != null) {
            try {
                Map<String, Object> retVal = new HashMap<String, Object>();
                retVal.put("success", true);
                jsCallback.invoke(retVal);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param jsCallback
     */
    @JSMethod
    public void isSupportChangeReCheckInAuthCode(JSCallback jsCallback) {
        if (jsCallback != null) {
            try {
                Map<String, Object> retVal = new HashMap<String, Object>();
                retVal.put("success", true);
                jsCallback.invoke(retVal);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param jsCallback
     */
    @JSMethod
    public void isSupportWaterPrinter(JSCallback jsCallback) {
        if (jsCallback != null) {
            try {
                Map<String, Object> retVal = new HashMap<String, Object>();
                retVal.put("success", true);
                jsCallback.invoke(retVal);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取网络状态
     *
     * @param json
     * @param jsCallback
     */
    @JSMethod
    public void isNetworkAvailable(String json, JSCallback jsCallback) {
        if (jsCallback != null) {
            JSONObject data = new JSONObject();
            // isAvailable holds the NetworkUtil result for this instance's context.
            data.put("isAvailable", NetworkUtil.isNetworkAvailable(this.mWXSDKInstance.getContext()));
            jsCallback.invoke(data);
        }
    }

}
