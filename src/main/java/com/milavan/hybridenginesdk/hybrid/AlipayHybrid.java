/*
 * Runs Alipay account authorization for a hybrid page. alipayAuth starts a new thread at
 * background priority that parses authInfo, calls AuthTask.authV2 with the current activity and
 * copies six fields of the resulting AlipayAuthResult into a JSON reply. Any exception becomes
 * onFail with code -1.
 */
package com.milavan.hybridenginesdk.hybrid;

import android.content.Intent;
import android.os.Process;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.AuthTask;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;

import java.io.Serializable;
import java.util.Map;

import com.milavan.sdk.user.entity.AlipayAuthResult;
import app.util.HybridCall;
import app.util.HybridPlugin;

@HBDomain
public class AlipayHybrid implements HybridPlugin {

    public static class AuthParams implements Serializable {
        public String authInfo;
    }

    @HBMethod
    public void alipayAuth(final HybridCall context) {

        // The work runs on a separate thread because authV2 returns its result map synchronously.
        // The reply callbacks are therefore invoked on that thread, not on the caller's thread.
        Runnable thread = new Runnable() {

            @Override
            public void run() {

                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                try {
                    AuthParams params = JSON.parseObject(context.getParams(), AuthParams.class);
                    // 构造AuthTask 对象
                    AuthTask authTask = new AuthTask(context.getActivity());
                    // 调用授权接口，获取授权结果
                    Map<String, String> result = authTask.authV2(params.authInfo, true);

                    // The reply lists resultStatus, result, memo, resultCode, authCode and
                    // alipayOpenId read from this wrapper whatever the status is, so failure
                    // statuses are still sent through onSuccessDirect.
                    AlipayAuthResult authResult = new AlipayAuthResult(result, true);

                    JSONObject resultJson = new JSONObject();
                    resultJson.put("resultStatus", authResult.getResultStatus());
                    resultJson.put("result", authResult.getResult());
                    resultJson.put("memo", authResult.getMemo());
                    resultJson.put("resultCode", authResult.getResultCode());
                    resultJson.put("authCode", authResult.getAuthCode());
                    resultJson.put("alipayOpenId", authResult.getAlipayOpenId());
                    context.onSuccessDirect(resultJson.toJSONString());
                } catch (Exception e) {
                    e.printStackTrace();
                    context.onFail(-1, "alipay error.");
                }
            }
        };

        Thread alipayThread = new Thread(thread);
        alipayThread.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
