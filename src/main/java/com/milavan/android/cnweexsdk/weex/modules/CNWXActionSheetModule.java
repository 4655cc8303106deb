/*
 * Parses an action-sheet description sent from a Weex page, shows it as a native popup, and
 * reports the tapped button back to the page. showActionsheet handles the JSON and the failure
 * path, then passes the parsed config to showActionSheetWithConfig, which builds the popup and
 * wires its click listener to the callback.
 */
package com.milavan.android.cnweexsdk.weex.modules;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.milavan.android.cnweexsdk.etc.CNWXConstant;
import com.milavan.android.cnweexsdk.util.CNWXBaseCallBack;
import com.milavan.android.cnweexsdk.weex.datamodel.CNActionSheetConfig;
import com.milavan.android.cnweexsdk.weex.view.CNWXActionSheetPopupWindow;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.HashMap;
import java.util.Map;

public class CNWXActionSheetModule extends WXModule {
    private static final String CALLBACK_KEY = "buttonKey";

    @WXModuleAnno
    public void showActionsheet(String actionSheet, String errorCallback, final String callback) {
        try {
            CNActionSheetConfig actionSheetConfig = JSON.parseObject(actionSheet, CNActionSheetConfig.class);
            showActionSheetWithConfig(mWXSDKInstance.getContext(), actionSheetConfig, callback);
        } catch (Exception error) {
            // Any parse or display exception lands here, and errorCallback gets an option with no
            // data and the flag false, while the click path sends true.
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), errorCallback, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, null, null, false, null));
        }
    }

    public void showActionSheetWithConfig(Context context, CNActionSheetConfig actionSheetConfig, final String callback) {
        // A null config shows nothing and sends no callback.
        if (actionSheetConfig != null) {
            CNWXActionSheetPopupWindow cnwxActionSheetPopupWindow = new CNWXActionSheetPopupWindow(context, actionSheetConfig.getButtons(), new CNWXActionSheetPopupWindow.OnActionSheetClickListener() {
                @Override
                public void onClick(String key) {
                    Map<String, Object> callBackMap = new HashMap<>();
                    // Runs once per click, so the page receives a map such as {"buttonKey": key}
                    // on callback.
                    callBackMap.put(CALLBACK_KEY, key);
                    WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, callBackMap, null, true, null));
                }
            });
            // The cancel button is set before show() so it is in place when the popup appears.
            cnwxActionSheetPopupWindow.setCancelButton(actionSheetConfig.getCancelButton());
            cnwxActionSheetPopupWindow.show();
        }
    }

}
