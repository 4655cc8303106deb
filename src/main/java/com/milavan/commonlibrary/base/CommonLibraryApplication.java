/*
 * Stores the application and its context in static fields during onCreate so other code can reach
 * them without a Context, and instance() throws until onCreate has run. initWeex starts Weex with
 * the stored application, so it needs onCreate first, then registers the edit component under the
 * name cnedit, printing a registration failure instead of throwing.
 */
package com.milavan.commonlibrary.base;

import android.app.Application;
import android.content.Context;

import com.milavan.android.cnweexsdk.base.CNWXInit;
import com.milavan.commonlibrary.weex.components.WXEditView;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

public abstract class CommonLibraryApplication extends Application {

    private static CommonLibraryApplication instance;
    public static Context applicationContext;
    public static Application application;

    private void initWeex() {
        //初始化weex
        CNWXInit.initWeex(application);
        try {
            //注册编辑框组件
            WXSDKEngine.registerComponent("cnedit", WXEditView.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    public static CommonLibraryApplication instance() {
        if (instance == null)
            throw new RuntimeException("Application is not initialized");
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = getApplicationContext();
        application = this;
    }
}
