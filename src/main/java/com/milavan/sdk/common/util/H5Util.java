package com.milavan.sdk.common.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.milavan.sdk.CourierSDK;

/**
 * Opens H5 pages in the SDK's H5 container. The "__webview_options__" of a link decide whether the
 * next page shows its title bar.
 */
public class H5Util {
    private static boolean showTitleBar = true;

    /**
     * Reads the webview options (JSON such as {"showTitleBar":false}, or key=value text such as
     * showTitleBar=NO); with no options the title bar is shown.
     */
    public static void showTitleBar(String webviewOptions) {
        showTitleBar = true;
        if (TextUtils.isEmpty(webviewOptions)) {
            return;
        }
        String value = null;
        String text = webviewOptions.trim();
        if (text.startsWith("{")) {
            try {
                JSONObject options = JSON.parseObject(text);
                value = options.getString("showTitleBar");
            } catch (Exception e) {
                value = null;
            }
        } else {
            for (String part : text.split("[&,;]")) {
                String[] kv = part.split("=", 2);
                if (kv.length == 2 && "showTitleBar".equals(kv[0].trim())) {
                    value = kv[1].trim();
                }
            }
        }
        if (value != null && ("NO".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value) || "0".equals(value))) {
            showTitleBar = false;
        }
    }

    public static boolean isShowTitleBar() {
        return showTitleBar;
    }

    public static boolean startPage(String url) {
        Bundle params = new Bundle();
        params.putString("url", url);
        params.putBoolean("showTitleBar", showTitleBar);
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(params);
        return CourierSDK.instance().getH5Service().startPage(CourierSDK.instance().getApplicationContext(), bundle);
    }
}
