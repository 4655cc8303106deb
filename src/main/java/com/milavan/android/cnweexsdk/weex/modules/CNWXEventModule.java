/*
 * Two page-callable actions: openURL routes a JSON request to one of the CNWXUrlJump openers, and
 * goBack closes the hosting Activity with a result. openURL reads url, params and navtype from the
 * JSON and chooses an opener by navtype. When navtype is set but unrecognised, it falls back to a
 * navtype query parameter inside the URL itself. goBack relies on the Weex instance's context
 * being an Activity.
 */
package com.milavan.android.cnweexsdk.weex.modules;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.cnweexsdk.etc.CNWXConstant;
import com.milavan.station.phone.weex.utils.CNWXUrlJump;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class CNWXEventModule extends WXModule {

    /**
     * runOnUIThread asks Weex to run this method on the main thread.
     */
    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void openURL(String param) {
        if (!TextUtils.isEmpty(param)) {
            String url = "";
            String params = "";
            String navtype = "";
            // A parse failure leaves url empty, so nothing is opened; a missing key yields null,
            // which TextUtils.isEmpty also treats as empty.
            try {
                JSONObject jsonObject = JSON.parseObject(param);
                url = jsonObject.getString(CNWXConstant.WEEX_LOADING_URL);
                params = jsonObject.getString(CNWXConstant.WEEX_LOADING_PARAM);
                navtype = jsonObject.getString("navtype");
            } catch (Exception error) {
            }
            if (!TextUtils.isEmpty(url)) {
                // An empty or missing navtype always goes to jumpPage, which takes no params.
                if (TextUtils.isEmpty(navtype) && !TextUtils.isEmpty(url)) {
                    CNWXUrlJump.jumpPage(url, mWXSDKInstance.getContext());
                } else if (navtype.equals(CNWXConstant.WEEX_JUMP_TYPE_NATIVE_KEY)) {
                    CNWXUrlJump.openNative(url, params, mWXSDKInstance.getContext());
                } else if (navtype.equals(CNWXConstant.WEEX_JUMP_TYPE_H5_KEY)) {
                    CNWXUrlJump.openH5Url(url, params, mWXSDKInstance.getContext());
                } else if (navtype.equals(CNWXConstant.WEEX_JUMP_TYPE_WEEX_KEY)) {
                    CNWXUrlJump.openWeexUrl(url, params, mWXSDKInstance.getContext());
                } else if (url.contains(CNWXConstant.WEEX_PARAM_WILDCARD_KEY)) {
                    Uri uri = Uri.parse(url);
                    String scheme = uri.getQueryParameter("navtype");
                    // isEmpty is checked first so a missing query parameter falls through to the
                    // native default instead of calling equals on null.
                    if (!TextUtils.isEmpty(scheme) && scheme.equals(CNWXConstant.WEEX_JUMP_TYPE_H5_KEY)) {
                        CNWXUrlJump.openH5Url(url, params, mWXSDKInstance.getContext());
                    } else if (!TextUtils.isEmpty(scheme) && scheme.equals(CNWXConstant.WEEX_JUMP_TYPE_WEEX_KEY)) {
                        CNWXUrlJump.openWeexUrl(url, params, mWXSDKInstance.getContext());
                    } else {
                        //默认native
                        CNWXUrlJump.openNative(url, params, mWXSDKInstance.getContext());
                    }
                }
            }
        }
    }

    @WXModuleAnno
    public void goBack(String options, String failtureCallback, String callback) {
        try {
            // Empty options do nothing; a context that is not an Activity throws
            // ClassCastException, which is swallowed, so the page stays open.
            if (!TextUtils.isEmpty(options)) {
                Intent intent = new Intent();
                // setResult must come before finish so the calling Activity receives RESULT_OK
                // with the options string under "resultData".
                intent.putExtra("resultData", options);
                ((Activity) mWXSDKInstance.getContext()).setResult(Activity.RESULT_OK, intent);
                ((Activity) mWXSDKInstance.getContext()).finish();
            }
        } catch (Exception error) {
        }
    }

}
