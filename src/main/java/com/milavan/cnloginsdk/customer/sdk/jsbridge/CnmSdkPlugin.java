/*
 * Routes bridge calls by looking up the action name in a fixed table of action classes and
 * building a fresh instance of the match by reflection for each call. That instance answers the
 * page through the callback on its own. Returning false tells WindVane the action was not handled.
 * Returning true means only that an implementation was started, since its answer may come later.
 */
package com.milavan.cnloginsdk.customer.sdk.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.milavan.cnloginsdk.customer.sdk.jsbridge.api.BindAlipayImpl;
import com.milavan.cnloginsdk.customer.sdk.jsbridge.api.BindTaobaoImpl;
import com.milavan.cnloginsdk.customer.sdk.jsbridge.api.CloseWebViewPageImpl;
import com.milavan.cnloginsdk.customer.sdk.jsbridge.api.GetAppInfoImpl;
import com.milavan.cnloginsdk.customer.sdk.jsbridge.api.GetAppKeyImpl;
import com.milavan.cnloginsdk.customer.sdk.jsbridge.api.ModifyMobileImpl;
import com.milavan.cnloginsdk.customer.sdk.jsbridge.api.NotifyAccountDeleteImpl;
import com.milavan.cnloginsdk.customer.sdk.jsbridge.api.RpAuthImpl;
import com.milavan.cnloginsdk.customer.sdk.jsbridge.api.SwitchEmployeeImpl;
import com.milavan.cnloginsdk.customer.sdk.jsbridge.api.TaobaoOauthImpl;
import com.milavan.cnloginsdk.customer.sdk.jsbridge.api.UpdateAvatarImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * The "CnMemberSdk" WindVane plugin: each action is handled by the BaseCnmJsApi named after it
 * (getAppKey by GetAppKeyImpl, ...). Unknown actions are not handled.
 */
public class CnmSdkPlugin extends WVApiPlugin {
    /**
     * Filled once in the static block and only read afterwards; keys are matched exactly, case
     * included.
     */
    private static final Map<String, Class<? extends BaseCnmJsApi>> APIS = new HashMap<>();

    static {
        APIS.put("bindAlipay", BindAlipayImpl.class);
        APIS.put("bindTaobao", BindTaobaoImpl.class);
        APIS.put("closeWebViewPage", CloseWebViewPageImpl.class);
        APIS.put("getAppInfo", GetAppInfoImpl.class);
        APIS.put("getAppKey", GetAppKeyImpl.class);
        APIS.put("modifyMobile", ModifyMobileImpl.class);
        APIS.put("notifyAccountDelete", NotifyAccountDeleteImpl.class);
        APIS.put("rpAuth", RpAuthImpl.class);
        APIS.put("switchEmployee", SwitchEmployeeImpl.class);
        APIS.put("taobaoOauth", TaobaoOauthImpl.class);
        APIS.put("updateAvatar", UpdateAvatarImpl.class);
    }

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        Class<? extends BaseCnmJsApi> apiClass = action == null ? null : APIS.get(action);
        if (apiClass == null) {
            return false;
        }
        try {
            // A new instance per call, through the no-argument constructor, so actions keep no
            // state between calls; exceptions thrown by execute itself are not caught here.
            apiClass.newInstance().execute(params, getContext(), callback);
        } catch (InstantiationException | IllegalAccessException e) {
            // A class that cannot be built is reported as unhandled, the same outcome as an
            // unknown action.
            return false;
        }
        return true;
    }
}
