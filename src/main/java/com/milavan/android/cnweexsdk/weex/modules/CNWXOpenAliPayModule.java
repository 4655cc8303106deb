/*
 * Starts an Alipay payment from a Weex page: the order string from the JSON goes to
 * CNWXFeaturesModuleUtil.openAliPay, and the listener forwards the payment result object to the
 * page.
 */
package com.milavan.android.cnweexsdk.weex.modules;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.cnweexsdk.etc.CNWXConstant;
import com.milavan.android.cnweexsdk.util.CNWXAplipayBusiness;
import com.milavan.android.cnweexsdk.util.CNWXBaseCallBack;
import com.milavan.android.cnweexsdk.util.CNWXFeaturesModuleUtil;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.HashMap;
import java.util.Map;

public class CNWXOpenAliPayModule extends WXModule {

    @WXModuleAnno
    public void openAlipay(String params, String callback, final String secondCallback) {
        String orderStr = "";
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            // A parse failure leaves orderStr as "" and a missing key yields null; either is still
            // passed to openAliPay.
            orderStr = jsonObject.getString("orderStr");
        } catch (Exception error) {
        }

        CNWXFeaturesModuleUtil.openAliPay(mWXSDKInstance.getContext(), orderStr, new CNWXFeaturesModuleUtil.IAlipayResultClickListener() {

            @Override
            public void openPayResultCallback(CNWXAplipayBusiness cnwxAplipayBusiness) {
                Map<String, Object> callBackData = new HashMap<>();
                callBackData.put("aplipayBusinessError", cnwxAplipayBusiness);
                // The reply goes to secondCallback, not callback; the CNWXAplipayBusiness object
                // is put into the map as is under "aplipayBusinessError", with the flag true.
                WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), secondCallback, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, callBackData, null, true, null));

            }
        });
    }
}
