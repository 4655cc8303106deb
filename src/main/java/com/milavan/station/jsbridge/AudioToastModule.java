/*
 * Handles the web bridge action "audioToastWithFrom" by parsing the JSON params into a text and a
 * source and playing them through the shared AudioToastPlayer, which is reset before every play.
 * Any other action returns false, which tells the bridge this plugin did not handle it.
 */
package com.milavan.station.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.milavan.station.MilavanApplication;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.phone.weex.model.AudioToastParams;

import app.util.AudioToastPlayer;

public class AudioToastModule extends WVApiPlugin {

    public static final String TAG = "audioToast";

    public AudioToastModule() {
        super();
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if ("audioToastWithFrom".equals(action)) {
            try {
                AudioToastParams paramObj = JSON.parseObject(params, AudioToastParams.class);
                AudioToastPlayer audioToastPlayer = AudioToastPlayer.getInstance(
                        MilavanApplication.getInstance().getApplicationContext());
                audioToastPlayer.reset();
                audioToastPlayer.play(paramObj.text, paramObj.from);
            } catch (Exception e) {
                e.printStackTrace();
                TLogWrapper.loge("audioToastWithFrom", "", "e: " + e.getMessage());
            }
            return true;
        }
        return false;
    }
}
