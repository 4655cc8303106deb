// Stand-in for the AliUser login SDK's page navigator: opens a login step's web page in the SDK's
// web page screen.
package com.ali.user.mobile.navigation;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.mobile.webview.WebViewActivity;

public class NavigatorManager {
    private static final NavigatorManager instance = new NavigatorManager();

    public static NavigatorManager getInstance() {
        return instance;
    }

    public void navToWebViewPage(Activity activity, String url, LoginParam loginParam, LoginReturnData loginData) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("UrlKey", url);
        activity.startActivity(intent);
    }
}
