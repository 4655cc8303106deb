/*
 * Returns the cached record of the logged-in employee to the script page: the string stored under
 * NOW_EMPLOYY_KEY is parsed as JSON and placed in the useEmployMsg field of the callback object.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import app.util.EmployeeCacheReader;

@SuppressLint("RestrictedApi")
public class MUSSTEmployMsg extends MUSModule {


    public static final String TAG = "EmployMsg";

    public MUSSTEmployMsg(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    /**
     * 获取当前登陆的用户信息
     */
    @MUSMethod
    public void getEmployMsg(MUSCallback musCallback) {
        String result = EmployeeCacheReader.read(getInstance().getUIContext(), null, "NOW_EMPLOYY_KEY");
        JSONObject jsonObject = new JSONObject();
        // fastjson returns null for null or empty text, so with no cached record the page receives
        // useEmployMsg without a value instead of an error.
        jsonObject.put("useEmployMsg", JSON.parseObject(result));
        musCallback.invoke(jsonObject);
    }


}
