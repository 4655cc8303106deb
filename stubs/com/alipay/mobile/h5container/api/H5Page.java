// Stand-in for the Nebula H5 container's page type (not served by any registry).
package com.alipay.mobile.h5container.api;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.webview.APWebView;

public interface H5Page extends H5CoreNode {
    Bundle getParams();

    String getUrl();

    H5Context getContext();

    APWebView getWebView();

    View getContentView();

    H5Bridge getBridge();

    H5PageData getPageData();

    boolean isNebulaX();

    /** Sends a named event with data to the page's script. */
    void sendEvent(String event, JSONObject data);
}
