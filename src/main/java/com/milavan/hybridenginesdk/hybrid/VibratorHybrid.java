/*
 * Starts or stops device vibration through the VibratorUtils singleton. It replies with an empty
 * object when the helper reports success, and with code -1 when the helper returns false.
 */
package com.milavan.hybridenginesdk.hybrid;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;

import java.io.Serializable;

import app.util.HybridCall;
import app.util.HybridPlugin;
import app.util.VibratorUtils;

@HBDomain
public class VibratorHybrid implements HybridPlugin {
    public static class VibratorParams implements Serializable {
        /**
         * The timing array is passed unchanged to VibratorUtils together with repeat, which is 0
         * when the page omits it.
         */
        public long[] patter;
        public int repeat;
    }

    /**
     * 打开震动
     */
    @HBMethod
    public void openVibrator(HybridCall call) {
        VibratorParams vibratorParams = JSON.parseObject(call.getParams(), VibratorParams.class);

        // A missing or empty timing array is refused before VibratorUtils is touched.
        if (vibratorParams.patter == null || vibratorParams.patter.length == 0) {
            call.onFail(-1, "vibrator params error");
            return;
        }

        if (VibratorUtils.getInstance().vibrate(vibratorParams.patter, vibratorParams.repeat)) {
            call.onSuccessDirect(new JSONObject().toJSONString());
        } else {
            call.onFail(-1, "vibrator error");
        }
    }

    @HBMethod
    public void cancelVibrator(HybridCall call) {
        // Cancelling takes no parameters, and the reply depends only on the boolean the helper
        // returns.
        if (VibratorUtils.getInstance().cancel()) {
            call.onSuccessDirect(new JSONObject().toJSONString());
        } else {
            call.onFail(-1, "vibrator error");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This only prints a marker; no vibration state depends on activity results.
        System.out.println("VibratorHybrid onActivityResult----------");
    }
}
