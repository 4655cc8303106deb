/*
 * Lets the script page drive navigation: going back, opening URLs, replacing the current page,
 * closing it, and launching a verification screen. Navigation itself is delegated to
 * HybridNavigatorUtils, after which each method answers its callback with a WEEX_HY_SUCCESS option
 * built by CNWXBaseCallBack. goVerify parks its callback in a static field of VerifyActivity
 * before starting it, so the page hears back only when the activity calls onResult. A second
 * goVerify before then overwrites the pending callback.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.constants.CNWXConstant;
import com.milavan.station.foundation.navigation.HybridNavigatorUtils;
import com.milavan.station.phone.weex.utils.CNWXBaseCallBack;
import com.milavan.station.ui.activity.VerifyActivity;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.HashMap;

@SuppressLint("RestrictedApi")
public class MUSSTHybridNavigatorModule extends MUSModule {

    public static final String TAG = "CNHybridPageNavigation";

    public MUSSTHybridNavigatorModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    @MUSMethod
    public void goBack(String params, String topinfo, MUSCallback callback) {
        try {
            // Only a JSONException is caught and answered with success false and its message; any
            // other exception propagates to the caller.
            HybridNavigatorUtils.getInstance().goBack((Activity) getInstance().getUIContext(), params, "");
            JSONObject result = new JSONObject(CNWXBaseCallBack.getCallBackOption
                    (CNWXConstant.WEEX_HY_SUCCESS, null, null, true, null));
            callback.invoke(result);
        } catch (JSONException e) {
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("message", e.getMessage());
            callback.invoke(result);
        }
    }


    @MUSMethod
    public void goVerify(String params, MUSCallback callback) {
        // resultData is passed into the reply but errorCode is not, so every verification outcome
        // is answered with the same WEEX_HY_SUCCESS option and the page must read the data to tell
        // outcomes apart.
        startVerify(getInstance().getUIContext(), new VerifyActivity.IActivityCallback() {
            @Override
            public void onResult(int errorCode, HashMap<String, String> resultData) {
                JSONObject result = new JSONObject(CNWXBaseCallBack.getCallBackOption
                        (CNWXConstant.WEEX_HY_SUCCESS, resultData, null, true, null));
                callback.invoke(result);
            }

            @Override
            public void onNotifyBackPressed() {

            }
        });


    }

    /**
     * An Intent cannot carry a callback object, so it is stored in VerifyActivity's static field
     * before the activity is started.
     */
    private void startVerify(Context context, VerifyActivity.IActivityCallback callback) {
        VerifyActivity.callback = callback;
        Intent intent = new Intent(context, VerifyActivity.class);
        context.startActivity(intent);
    }

    @MUSMethod
    public void openURL(String params, MUSCallback callback) {
        // Answers success as soon as openUrl returns, without waiting for the target page.
        HybridNavigatorUtils.getInstance().openUrl(getInstance().getUIContext(), params, "");
        JSONObject result00 = new JSONObject(CNWXBaseCallBack.getCallBackOption
                (CNWXConstant.WEEX_HY_SUCCESS, null, null, true, null));
        callback.invoke(result00);
    }

    @MUSMethod
    public void openWithProtocol(String params, MUSCallback callback) {
        // Same path as openURL: the protocol string goes to openUrl unchanged.
        HybridNavigatorUtils.getInstance().openUrl(getInstance().getUIContext(), params, "");
        JSONObject result00 = new JSONObject(CNWXBaseCallBack.getCallBackOption
                (CNWXConstant.WEEX_HY_SUCCESS, null, null, true, null));
        callback.invoke(result00);
    }

    /**
     * 关闭当前页面
     *
     * @param callback
     */
    @MUSMethod
    public void pop(MUSCallback callback) {
        JSONObject result = new JSONObject();
        Context context = getInstance().getUIContext();
        // Only an Activity container can be finished; any other context gets success false with a
        // message. A null callback is accepted here, unlike the other methods.
        if (context instanceof Activity) {
            ((Activity) context).finish();
            result.put("success", true);
        } else {
            result.put("success", false);
            result.put("message", "容器异常");
        }
        if (null != callback) {
            callback.invoke(result);
        }
    }

    @MUSMethod
    public void replace(String jsonString, MUSCallback callback) {
        JSONObject params = JSON.parseObject(jsonString);
        // Adds replace: true to the caller's options before openUrl, e.g. {"url":"x"} becomes
        // {"url":"x","replace":true}; input that is null or not a JSON object throws out of this
        // method before any navigation.
        params.put("replace", true);
        HybridNavigatorUtils.getInstance().openUrl(getInstance().getUIContext(), params.toJSONString(), "");
        JSONObject result00 = new JSONObject(CNWXBaseCallBack.getCallBackOption
                (CNWXConstant.WEEX_HY_SUCCESS, null, null, true, null));
        callback.invoke(result00);
    }

}
