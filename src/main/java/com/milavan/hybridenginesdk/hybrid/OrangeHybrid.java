/*
 * Reads remote configuration values through OrangeConfig by group name and key, and returns the
 * value under "configs". Both methods share one parameter class and the same guard. They differ
 * only in which OrangeConfig getter they call.
 */
package com.milavan.hybridenginesdk.hybrid;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import com.taobao.orange.OrangeConfig;

import java.io.Serializable;

import app.util.HybridCall;
import app.util.HybridPlugin;

@HBDomain
public class OrangeHybrid implements HybridPlugin {
    @HBMethod
    public void getOrangeConfig(HybridCall call) {
        OrangeParams orangeParams = JSON.parseObject(call.getParams(), OrangeParams.class);

        // The call is rejected only when both groupName and key are empty. If either one is
        // present, the values go through to OrangeConfig as given.
        if (orangeParams == null || (TextUtils.isEmpty(orangeParams.groupName) && TextUtils.isEmpty(orangeParams.key))) {
            call.onFail(-1, "groupName and valueName is null.");
            return;
        }

        // The third argument is the default, so an absent value comes back as an empty string
        // instead of a failure.
        String config = OrangeConfig.getInstance().getConfig(orangeParams.groupName, orangeParams.key, "");

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("configs", config);

        call.onSuccessDirect(jsonObject.toJSONString());
    }

    @HBMethod
    public void getOrangeCustomConfig(HybridCall call) {
        OrangeParams orangeParams = JSON.parseObject(call.getParams(), OrangeParams.class);

        if (orangeParams == null || (TextUtils.isEmpty(orangeParams.groupName) && TextUtils.isEmpty(orangeParams.key))) {
            call.onFail(-1, "groupName and valueName is null.");
            return;
        }

        // This getter takes no default, so the reply carries whatever it returns under the same
        // "configs" key.
        String orangeCustomConfig = OrangeConfig.getInstance().getCustomConfig(orangeParams.groupName, orangeParams.key);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("configs", orangeCustomConfig);

        call.onSuccessDirect(jsonObject.toJSONString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Both fields are optional on their own; the guards above require at least one of them.
     */
    public static class OrangeParams implements Serializable {
        public String groupName;
        public String key;
    }
}
