/*
 * Hybrid plugin that returns the signed-in user's data: the login SDK's user info under
 * cnUserInfo, plus the stored user object under userInfo when the store holds one.
 */
package com.milavan.hybridenginesdk;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.CNLoginManager;

import app.util.HybridCall;
import app.util.HybridPlugin;
import app.util.UserInfoStore;

public class AccountHybrid implements HybridPlugin {

    @HBMethod
    public void getUserInfo(final HybridCall call) {
        JSONObject data = new JSONObject();
        data.put("cnUserInfo", CNLoginManager.getUserInfo());
        Object userInfo = UserInfoStore.getInstance().getData();
        if (userInfo != null) {
            data.put("userInfo", userInfo);
        }
        // The direct variant sends this JSON as is, without the success/data envelope that
        // onSuccess would add.
        call.onSuccessDirect(data.toJSONString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
