/*
 * WindVane plugin for the openAlipay action. It reads orderStr from the JSON arguments and hands
 * it, with the context, to CNWXFeaturesModuleUtil.openAliPay. When that call reports back, the
 * CNWXAplipayBusiness result is placed under aplipayBusinessError in a success-coded callback
 * option, which is passed to a(result).
 */
package com.milavan.android.cnweexsdk.windvane;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.milavan.android.cnweexsdk.etc.CNWXConstant;
import com.milavan.android.cnweexsdk.util.CNWXAplipayBusiness;
import com.milavan.android.cnweexsdk.util.CNWXBaseCallBack;
import com.milavan.android.cnweexsdk.util.CNWXFeaturesModuleUtil;

import java.util.HashMap;

public class CNWXCommonAlipay extends WVApiPlugin {
    private final String ACTION = "openAlipay";

    @Override
    public boolean execute(String action, String pJsonObject, final WVCallBackContext pWVCallBackContext) {
        // Other actions and non-Activity contexts are skipped, but execute still returns true.
        if (ACTION.equals(action) && pWVCallBackContext.a().getContext() instanceof Activity) {

            String orderStr = "";
            // Malformed JSON leaves orderStr as the empty string, and a missing key makes it null.
            // In both cases openAliPay is still called.
            try {
                orderStr = JSON.parseObject(pJsonObject).getString("orderStr");
            } catch (Exception e) {
            }

            CNWXFeaturesModuleUtil.openAliPay(pWVCallBackContext.a().getContext(), orderStr, new CNWXFeaturesModuleUtil.IAlipayResultClickListener() {
                @Override
                public void openPayResultCallback(CNWXAplipayBusiness businessError) {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("aplipayBusinessError", businessError);
                    String result = JSON.toJSONString(CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, param, null, true, null));
                    pWVCallBackContext.a(result);
                }
            });
        }
        return true;
    }

}
