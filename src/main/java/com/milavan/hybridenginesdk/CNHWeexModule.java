package com.milavan.hybridenginesdk;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;

/**
 * Hybrid统一接口
 */
public class CNHWeexModule extends WXModule {

    private ArrayList<CNHWeexContext> contextArrayList = new ArrayList<>();

    @JSMethod
    public void getName(JSCallback jsCallback) {
        JSONObject data = new JSONObject();
        data.put("success", false);
        jsCallback.invoke(data);
    }

    @JSMethod
    public void invoke(JsArgument args, final JSCallback callback) {
        mWXSDKInstance.getContext();
        throw null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    static class JsArgument {
    }
}
