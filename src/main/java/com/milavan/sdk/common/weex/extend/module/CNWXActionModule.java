/*
 * Weex module that parses a JSON config into button and cancel settings and shows an action sheet
 * dialog built from them. The same JS callback is handed to the dialog and is also invoked at once
 * with a success response. It is kept alive rather than consumed, since the dialog holds the same
 * callback.
 */
package com.milavan.sdk.common.weex.extend.module;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXActionConfig;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.common.weex.view.CNActionSheetDialog;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

/**
 * 弹窗
 */

public class CNWXActionModule extends WXModule {

    public static final String TAG = "CNWXActionModule";

    @WXModuleAnno
    public void showActionSheet(String config, JSCallback callback) {
        CNWXActionConfig cnwxActionConfig = JSON.parseObject(config, CNWXActionConfig.class);
        showActionSheetDialogWithConfig(cnwxActionConfig, callback);
    }

    private void showActionSheetDialogWithConfig(CNWXActionConfig config, JSCallback callback) {
        // A config that parses to null shows no dialog and never invokes the callback.
        if (config != null) {
            CNActionSheetDialog dialog = new CNActionSheetDialog(mWXSDKInstance.getContext(), config.getButtons(), callback);
            dialog.setCancelButton(config.getCancelButton(), callback);
            dialog.show();

            CNWXResponse response = new CNWXResponse();
            response.success = true;
            callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
        }
    }

}
