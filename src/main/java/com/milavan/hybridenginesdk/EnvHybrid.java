/*
 * Gives hybrid pages environment data: getEnv answers with the current request environment mode
 * alone, while getAppEnv adds the device utdid and the app key.
 */
package com.milavan.hybridenginesdk;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.minisdk.MiniConfig;
import com.ta.utdid2.device.UTDevice;

import app.util.AppEnvironment2;
import app.util.HybridCall;
import app.util.HybridPlugin;
import app.util.MtopEnvironment;

@HBDomain
public class EnvHybrid implements HybridPlugin {


    @HBMethod
    public void getEnv(HybridCall context) {
        // Not wrapped in a try, so an exception here propagates to the caller instead of becoming
        // onFail.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("environment", MtopEnvironment.getEnvMode().getEnvMode());

        context.onSuccessDirect(jsonObject.toJSONString());
    }

    @HBMethod
    public void getAppEnv(HybridCall context) {
        JSONObject jsonObject = new JSONObject();
        // Any exception while gathering the three values answers onFail with code -1, and no
        // partial object is sent.
        try {
            jsonObject.put("env", MtopEnvironment.getEnvMode().getEnvMode());
            jsonObject.put("utdid", UTDevice.getUtdid(MiniConfig.getInstance().getApplication().getApplicationContext()));
            jsonObject.put("appKey", AppEnvironment2.getInstance().getAppKey());
            context.onSuccessDirect(jsonObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            context.onFail(-1, "getAppEnv fail");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
