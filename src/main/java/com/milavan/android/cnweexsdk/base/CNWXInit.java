/*
 * Sets up the Weex engine for the app and exposes the Application statically. initWeex stores the
 * Application and initializes the engine with only an image adapter. It then registers the native
 * modules under their JavaScript names plus one custom component, and finally runs a login
 * initializer looked up by reflection. Engine initialization happens before any registration. All
 * registrations share one try block, so a WXException stops the remaining registrations and skips
 * initLogin.
 */
package com.milavan.android.cnweexsdk.base;

import android.app.Application;

import com.milavan.android.cnweexsdk.etc.CNWXConstant;
import com.milavan.android.cnweexsdk.weex.components.WTRichText;
import com.milavan.one.hybrid.weex.adapter.ImageAdapter;
import com.milavan.android.cnweexsdk.weex.modules.CNWXActionSheetModule;
import com.milavan.android.cnweexsdk.weex.modules.CNWXEventModule;
import com.milavan.android.cnweexsdk.weex.modules.CNWXHybridDailPhoneAndSMSModule;
import com.milavan.android.cnweexsdk.weex.modules.CNWXKeyValueStorageModule;
import com.milavan.android.cnweexsdk.weex.modules.CNWXLoadingModule;
import com.milavan.android.cnweexsdk.weex.modules.CNWXLocationModule;
import com.milavan.android.cnweexsdk.weex.modules.CNWXLoginModule;
import com.milavan.android.cnweexsdk.weex.modules.CNWXOpenAliPayModule;
import com.milavan.android.cnweexsdk.weex.modules.CNWXRenderModule;
import com.milavan.android.cnweexsdk.weex.modules.CNWXRequestNetWorkModule;
import com.milavan.android.cnweexsdk.weex.modules.CNWXToast;
import com.milavan.android.cnweexsdk.weex.modules.CNWXTopBarModule;
import com.taobao.verify.Verifier;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

public class CNWXInit {

    /**
     * Null until initWeex or setApplication has run.
     */
    public static Application application;

    public CNWXInit() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * weex环境初始化
     */
    public static void initWeex(Application application) {
        setApplication(application);
        // Only the image adapter is supplied; the UT and HTTP adapters are explicitly null.
        InitConfig config = new InitConfig.Builder().setUtAdapter(null).setHttpAdapter(null)
                .setImgAdapter(new ImageAdapter()).build();
        WXSDKEngine.initialize(application, config);
        try {
            WXSDKEngine.registerModule("CNHybridAliPay", CNWXOpenAliPayModule.class);
            WXSDKEngine.registerModule("CNHybridLoading", CNWXLoadingModule.class);
            WXSDKEngine.registerModule("CNHybridKeyValueStorage", CNWXKeyValueStorageModule.class);
            WXSDKEngine.registerComponent("wtRichText", WTRichText.class);

            WXSDKEngine.registerModule("render", CNWXRenderModule.class);
            WXSDKEngine.registerModule("event", CNWXEventModule.class);
            WXSDKEngine.registerModule("CNHybridNavigationBar",CNWXTopBarModule.class);

            WXSDKEngine.registerModule("CNHybridNetRequest", CNWXRequestNetWorkModule.class);
            WXSDKEngine.registerModule("CNHybridLogin", CNWXLoginModule.class);

            WXSDKEngine.registerModule("CNHybridPhoneService", CNWXHybridDailPhoneAndSMSModule.class);
            WXSDKEngine.registerModule("CNHybridLocationService", CNWXLocationModule.class);
            WXSDKEngine.registerModule("CNHybridActionsheet", CNWXActionSheetModule.class);
            WXSDKEngine.registerModule("CNHybridToast", CNWXToast.class);

            // Runs only if every registration above succeeded.
            initLogin(application);

        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the class named in CNWXConstant and finds its public method of the configured name
     * that takes one Application. It calls that method on a fresh instance made through the
     * no-argument constructor. Any exception, including a missing class or method, is printed and
     * swallowed, so the app still starts without the login module.
     */
    private static void initLogin(Application application) {
        // 通过反射调用登录初始化方法
        try {
            Class<?> wxLoginInit = Class.forName(CNWXConstant.WEEX_INIT_LOGIN_CLASS_KEY);
            java.lang.reflect.Method mInitMethod = wxLoginInit
                    .getMethod(CNWXConstant.WEEX_INIT_LOGIN_METHOD_KEY, Application.class);
            mInitMethod.invoke(wxLoginInit.newInstance(), application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * initWeex also calls this, so a later call here replaces the stored Application for every
     * getApplication caller.
     */
    public static void setApplication(Application application) {
        CNWXInit.application = application;
    }

}
