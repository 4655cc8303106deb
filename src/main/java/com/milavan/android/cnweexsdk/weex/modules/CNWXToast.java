/*
 * Shows an Android toast with the text and the duration in seconds given in JSON, mapping that
 * duration onto Toast's two fixed lengths.
 */
package com.milavan.android.cnweexsdk.weex.modules;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class CNWXToast extends WXModule {

    @WXModuleAnno
    public void showToast(String params, String callback) {
        String content = "";
        double timeInSeconds = 1.5;
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            content = jsonObject.getString("content");
            // getDouble returns a Double, so a missing value throws on unboxing; timeInSeconds
            // stays 1.5 while content keeps what was already read.
            timeInSeconds = jsonObject.getDouble("timeInSeconds");
        } catch (Exception error) {
        }
        // For example 1.5 s gives 1500 and LENGTH_SHORT, exactly 2 s gives 2000, which is not
        // above 2000 and so also LENGTH_SHORT, and 3 s gives 3000 and LENGTH_LONG.
        int time = (int) (timeInSeconds * 1000);
        // Toast only takes LENGTH_SHORT (about 2000 ms) or LENGTH_LONG; longer requests use LENGTH_LONG.
        int duration = time > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast.makeText(mWXSDKInstance.getContext(), content, duration).show();
    }
}
