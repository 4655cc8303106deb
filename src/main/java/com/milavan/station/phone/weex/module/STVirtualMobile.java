/*
 * Serves two Weex calls about an order's receiver. makeCall builds one CallNumberController per
 * module on first use and places a call for the order given as "instanceId". antiDesensitization
 * sends that same id as "orderId" through GetSensitiveInfo and returns the receiver's mobile and
 * name to the page. When that lookup fails, it shows the error message as a toast.
 */
package com.milavan.station.phone.weex.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.mtop.business.datamodel.VirtualMobileGetDTO;
import com.milavan.station.mtop.standard.request.GetSensitiveInfo;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

import app.util.CallNumberController;

public class STVirtualMobile extends WXModule {

    public static final String TAG = "STVirtualMobile";
    private CallNumberController mVirtualMobileUtils;
    private GetSensitiveInfo mGetSensitiveInfo;

    @JSMethod
    public void makeCall(final String params, final JSCallback jsCallback){
        // Created once and reused, with a listener whose callbacks take no action, so the selected
        // number and degrade changes are not passed on.
        if (mVirtualMobileUtils == null) {
            mVirtualMobileUtils = new CallNumberController(mWXSDKInstance.getContext());
            mVirtualMobileUtils.setListener(new CallNumberController.Listener() {
                @Override
                public void onMobileSelected(String mobileNumber) {
                }

                @Override
                public void onDegradeChanged(boolean isDegraded) {
                }
            });
        }

        try {
            JSONObject param = JSON.parseObject(params);
            String orderId = param.getString("instanceId");
            // The second argument is passed empty. The page's callback is never invoked, and
            // errors are only printed and logged.
            mVirtualMobileUtils.callNumber(orderId, "");
        } catch (Exception e) {
            e.printStackTrace();
            TLogWrapper.loge("isHaveSIMCard", "", "e: " + e.getMessage());
        }
    }

    @JSMethod
    public void antiDesensitization(final String params, final JSCallback jsCallback){
        // The request object is created on first use and reused by later calls.
        if (mGetSensitiveInfo == null) {
            mGetSensitiveInfo = new GetSensitiveInfo();
        }
        JSONObject param = JSON.parseObject(params);
        String orderId = param.getString("instanceId");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderId", orderId);
        mGetSensitiveInfo.request(paramsMap, (success, result, extraInfo, errorMessage) -> {
            if (jsCallback != null) {
                JSONObject res = new JSONObject();
                // On failure the page still receives a reply, an empty object without "mobile" or
                // "name", so it must check for those keys.
                if (success && result != null) {
                    res.put("mobile", result.receiverMobile);
                    res.put("name", result.receiverName);
                } else {
                    ToastUtil.show(mWXSDKInstance.getContext(), errorMessage);
                }
                jsCallback.invoke(res);
            }
        });
    }
}
