/*
 * Shows a toast with the content field of the script's JSON data, using the instance context.
 */
package com.milavan.station.phone.weex.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.toast.ToastUtil;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class STWXToast extends WXModule {

    @WXModuleAnno
    public void showToast(String data, String jsCallBack) {
        String content = "";
        double timeInSeconds = 0d;
        try {
            JSONObject object = JSON.parseObject(data);
            content = object.getString("content");
            // If timeInSeconds is missing, unboxing the null Double throws after content is
            // already set, so the toast still shows that content.
            timeInSeconds = object.getDouble("timeInSeconds");

        } catch (Exception e) {

        }

        // Runs even when parsing fails; content then stays an empty string.
        ToastUtil.show(mWXSDKInstance.getContext(), content);
    }
}
