package com.milavan.station.jsbridge;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Alipay payment for H5 pages: pay runs the order string of params.orderInfo through PayTask off
 * the main thread and answers with the pay result map, as the Weex alipay module does.
 */
public class AliPayModule extends WVApiPlugin {
    public static final String TAG = "AliPayModule";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("pay".equals(action)) {
            if (!(mContext instanceof Activity)) {
                callback.error();
                return true;
            }
            JSONObject dataInfo = JSON.parseObject(params);
            final String orderInfo = dataInfo == null ? null : dataInfo.getString("orderInfo");
            final Activity activity = (Activity) mContext;
            new Thread(() -> {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                callback.success(JSON.toJSONString(result));
            }, TAG).start();
            return true;
        }
        return false;
    }
}
