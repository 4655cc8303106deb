/*
 * Supports privacy-number features for orders. makeCall lazily builds a CallNumberController and
 * asks it to place a call for an order instance id. antiDesensitization requests the receiver's
 * mobile number and name for an instance id and returns them to the page, showing a toast with the
 * server message when the request fails.
 */
package com.milavan.station.phone.weex.MUSModule;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.mtop.business.datamodel.VirtualMobileGetDTO;
import com.milavan.station.mtop.standard.request.GetSensitiveInfo;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.HashMap;
import java.util.Map;

import app.util.CallNumberController;

/**
 * 隐私号相关API
 */
public class MUSVirtualMobile extends MUSModule {

    public static final String TAG = "STVirtualMobile";

    /**
     * Created on the first makeCall and reused after that. Its listener callbacks are empty.
     */
    private CallNumberController mVirtualMobileUtils;

    private GetSensitiveInfo mGetSensitiveInfo;

    public MUSVirtualMobile(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }

    @MUSMethod
    public void makeCall(String param, MUSCallback callback) {
        if (mVirtualMobileUtils == null) {
            mVirtualMobileUtils = new CallNumberController(getInstance().getUIContext());
            mVirtualMobileUtils.setListener(new CallNumberController.Listener() {
                @Override
                public void onMobileSelected(String mobile) {

                }

                @Override
                public void onDegradeChanged(boolean degrade) {

                }
            });
        }
        // makeCall never invokes the page callback. Errors from parsing param or from placing the
        // call are only printed and logged.
        try {
            JSONObject jSONObject = JSON.parseObject(param);
            String instanceId = jSONObject.getString("instanceId");
            // param is expected to be JSON carrying instanceId, which is passed to callNumber with
            // an empty second argument.
            this.mVirtualMobileUtils.callNumber(instanceId, "");
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder();
            sb.append("e: ");
            sb.append(e.getMessage());
            TLogWrapper.loge("isHaveSIMCard", "", sb.toString());
        }
    }

    @MUSMethod
    public void antiDesensitization(String params, MUSCallback musCallback) {
        // The request object is created once and reused for later calls.
        if (mGetSensitiveInfo == null) {
            mGetSensitiveInfo = new GetSensitiveInfo();
        }
        // Unlike makeCall, parsing here is not wrapped in a try block, so a parse error propagates
        // out of the method.
        JSONObject jSONObject = JSON.parseObject(params);
        String instanceId = jSONObject.getString("instanceId");
        Map<String, String> paramsMap = new HashMap<>();
        // The page's instanceId is sent to the request under the key orderId.
        paramsMap.put("orderId", instanceId);
        mGetSensitiveInfo.request(paramsMap, (success, result, msgCode, msgInfo) -> {
            if (musCallback != null) {
                JSONObject info = new JSONObject();
                // Both success and a non-null result are required. A success with a null result
                // also takes the toast branch.
                if (success && result != null) {
                    info.put("mobile", result.receiverMobile);
                    info.put("name", result.receiverName);
                } else {
                    ToastUtil.show(getInstance().getUIContext(), msgInfo);
                }
                // The page always receives an object. On failure it is empty, so callers have to
                // check for a mobile field.
                musCallback.invoke(info);
            }
        });
    }

}
