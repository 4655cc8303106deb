package com.milavan.android.cnweexsdk.windvane;

import android.app.Activity;
import android.taobao.windvane.jsbridge.a_2;
import android.taobao.windvane.jsbridge.d;

import com.alibaba.fastjson.JSON;
import com.milavan.android.cnweexsdk.etc.CNWXConstant;
import com.milavan.android.cnweexsdk.util.CNWXAplipayBusiness;
import com.milavan.android.cnweexsdk.util.CNWXBaseCallBack;
import com.milavan.android.cnweexsdk.util.CNWXFeaturesModuleUtil;

import java.util.HashMap;

public class CNWXCommonAlipay extends a_2 {
    private final String ACTION = "openAlipay";

    @Override
    public boolean execute(String action, String pJsonObject, final d pWVCallBackContext) {
        if (ACTION.equals(action) && pWVCallBackContext.a().getContext() instanceof Activity) {

            String orderStr = "";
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
