/*
 * Holds one shared setup point for the Weex and Nebula hybrid layer: initialize stores the
 * application, debug flag and Mtop instance, starts the crash-report adapter loader, then
 * registers all hybrid modules. Callers read the stored Mtop and debug flag through getInstance,
 * so both read back as null and false until initialize has run.
 */
package com.milavan.one.hybrid.ali.weex;

import android.app.Application;

import com.alibaba.motu.crashreportadapterLoader.AdapterLoader;
import com.milavan.one.hybrid.ali.common.module.HybridModuleRegister;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.utils.NebulaUtil;
import com.taobao.weex.WXSDKEngine;

import mtopsdk.mtop.intf.Mtop;

/**
 * 初始化weex的地方
 **/
public class AliWeexSDKManager {
    private static final String TAG = "AliWeexSDKManager";
    private static AliWeexSDKManager instance;
    private Application application;
    private boolean isDebug;
    private Mtop mtop;

    private AliWeexSDKManager(){
    }

    /**
     * Lazily creates the single instance, taking a lock on the TAG string constant only while the
     * instance is still null.
     */
    public static AliWeexSDKManager getInstance(){
        if(instance == null){
            synchronized (TAG){
                if(instance == null){
                    instance = new AliWeexSDKManager();
                }
            }
        }
        return instance;
    }

    private void initWXCrashReporter(Application application){
        AdapterLoader.getInstance().loaderStart(application);
    }


    /**
     * 注册weex组件和逻辑混合模块
     */
    private void registerComponentsAndModules(){
        // A failing registration is printed and swallowed, so initialize still returns normally
        // after the crash reporter has started.
        try {
            HybridModuleRegister.registerAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Registers the same class with both the Weex engine and Nebula under one name, so a page in
     * either container reaches it by that name.
     */
    private <T extends BaseCNCHybridModule> void registerModule(String moduleName, Class<T> clazz) throws Exception{
        //注册weex模块
        WXSDKEngine.registerModule(moduleName,clazz);
        //注册nebula模块
        NebulaUtil.registerPlugAction(moduleName,clazz);
    }

    /**
     * Uses the class's simple name as the module name, so a class Foo registers as "Foo".
     */
    private <T extends BaseCNCHybridModule> void registerModule(Class<T> clazz) throws Exception{
        registerModule(clazz.getSimpleName(),clazz);
    }

    public Mtop getMtop() {
        return mtop;
    }



    /**
     * The fields are set before the crash reporter and module registration run.
     */
    public void initialize(Application application, boolean isDebug, Mtop mtop) {
        this.application = application;
        this.isDebug = isDebug;
        this.mtop = mtop;
        //初始化崩溃上报
        initWXCrashReporter(application);
        //注册组件和模块
        registerComponentsAndModules();
    }

    public boolean isDebug() {
        return isDebug;
    }
}
