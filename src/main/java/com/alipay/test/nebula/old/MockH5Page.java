package com.alipay.test.nebula.old;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5Context;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.nebula.webview.APWebView;

/**
 * A page for the provider tests: it has no URL, web view, bridge or content, empty start
 * parameters, and drops the events sent to it.
 */
public class MockH5Page implements H5Page {

    @Override
    public Bundle getParams() {
        return new Bundle();
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public H5Context getContext() {
        return null;
    }

    @Override
    public APWebView getWebView() {
        return null;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public H5Bridge getBridge() {
        return null;
    }

    @Override
    public H5PageData getPageData() {
        return null;
    }

    @Override
    public boolean isNebulaX() {
        return false;
    }

    @Override
    public void sendEvent(String event, JSONObject data) {
    }
}
