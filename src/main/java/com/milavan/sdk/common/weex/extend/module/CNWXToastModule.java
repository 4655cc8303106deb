/*
 * Weex module that shows the message entry of an options map as a short Android toast, run on the
 * UI thread.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.widget.Toast;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.Map;

/**
 * Toast提示
 */

public class CNWXToastModule extends WXModule {

    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void toast(Map<String, String> options) {
        Toast.makeText(mWXSDKInstance.getContext(), options.get("message"), Toast.LENGTH_SHORT).show();
    }

}
