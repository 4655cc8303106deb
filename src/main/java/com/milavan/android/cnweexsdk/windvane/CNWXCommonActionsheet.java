/*
 * WindVane plugin that handles the showActionsheet action. It parses the JSON arguments into a
 * CNActionSheetConfig and shows a CNWXActionSheetPopupWindow built from its buttons and cancel
 * button. When a button is clicked, the result is wrapped as {"buttonKey": result}. That string is
 * fired to the web view as the cnActionSheetPressed event, through both
 * WVCallBackContext.fireEvent and a.a, and is also passed to the callback context's a method.
 */
package com.milavan.android.cnweexsdk.windvane;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.e.a;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.milavan.android.cnweexsdk.weex.datamodel.CNActionSheetConfig;
import com.milavan.android.cnweexsdk.weex.view.CNWXActionSheetPopupWindow;

import java.util.HashMap;

public class CNWXCommonActionsheet extends WVApiPlugin {

    private final String SHOWACTIONSHEET_ACTION = "showActionsheet";
    private static final String CALLBACK_KEY = "buttonKey";

    @Override
    public boolean execute(String action, String pJsonObject, WVCallBackContext pWVCallBackContext) {

        if (SHOWACTIONSHEET_ACTION.equals(action)) {

            // The sheet is shown only for an Activity context. For every other action or context
            // nothing happens, yet execute still returns true.
            if (pWVCallBackContext.a().getContext() instanceof Activity) {
                try {
                    CNActionSheetConfig mConfig = JSON.parseObject(pJsonObject, CNActionSheetConfig.class);
                    showActionSheetWithConfig(pWVCallBackContext.a().getContext(), mConfig, pWVCallBackContext);
                } catch (Exception e) {
                    // Any exception from parsing, or from building or showing the popup, goes to
                    // c() and no sheet appears.
                    pWVCallBackContext.c();
                }
            }
        }
        return true;
    }


    public void showActionSheetWithConfig(Context context, CNActionSheetConfig config, final WVCallBackContext wvCallBackContext) {
        // A null config shows nothing and never reaches the callback context.
        if (config != null) {
            CNWXActionSheetPopupWindow actionSheetPopupWindow = new CNWXActionSheetPopupWindow(context, config.getButtons(), new CNWXActionSheetPopupWindow.OnActionSheetClickListener() {
                @Override
                public void onClick(String result) {
                    // For a clicked result of "ok", resultStr is {"buttonKey":"ok"}. The same
                    // string goes to both event calls and to a(resultStr).
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put(CALLBACK_KEY, result);
                    String resultStr = JSON.toJSONString(map);
                    //新版JSAPIContext WV framework
                    WVCallBackContext.fireEvent(mWebView, "cnActionSheetPressed", resultStr);
                    //老版本JSAPIContext WV framework
                    a.a(mWebView, "cnActionSheetPressed", resultStr);

                    wvCallBackContext.a(resultStr);
                }
            });
            actionSheetPopupWindow.setCancelButton(config.getCancelButton());
            actionSheetPopupWindow.show();
        }
    }
}
