/*
 * Holds the app-wide setup for a Weex-based hybrid layer and a static registry of JavaScript
 * callbacks. initialize stores the application, names and adapters, starts logging, can start the
 * Weex engine with image and JS-exception adapters, registers the custom components and modules,
 * and creates the data store. The getters return null until the matching field is set. Native code
 * stores a JSCallback under an id with addCallback and later answers it by id with invoke or
 * invokeAndKeepAlive. getResponseMap turns a HybridResponse into a plain map, and getInstance
 * gives the single shared instance.
 */
package com.milavan.one.hybrid;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.milavan.android.log.CNLog;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.base.ILoginAdapter;
import com.milavan.one.hybrid.common.base.IUploadImageAdapter;
import com.milavan.one.hybrid.common.component.WXInput;
import com.milavan.one.hybrid.common.component.WXViewpager;
import com.milavan.one.hybrid.common.component.WXZbarScannerView;
import com.milavan.one.hybrid.common.module.HybridModuleRegister;
import com.milavan.one.hybrid.common.utils.DataKeepEx;
import com.milavan.sdk.common.util.JsonUtil;
import com.milavan.one.hybrid.common.utils.NebulaUtil;
import com.milavan.one.hybrid.weex.adapter.ImageAdapter;
import com.milavan.one.hybrid.weex.adapter.JSExceptionAdapter;
import com.milavan.sdk.top.HttpEngine;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.adapter.IWXUserTrackAdapter;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.database.Database;

import app.util.DataKeeper;

public class WeexSDKManager {
    private static final String TAG = "WeexSDKManager";
    private static WeexSDKManager instance;
    /**
     * Shared by all callers and keyed by callback id. A second addCallback with the same id
     * replaces the first. Entries are not removed when invoked; destory removes all of them at
     * once.
     */
    public static HashMap<String,JSCallback> callbackMap =new HashMap<String,JSCallback>();

    public static void addCallback (String callbackId, JSCallback callback) {
        callbackMap.put(callbackId,callback);
    }

    public static void destory () {
        callbackMap.clear();
    }
    public static JSCallback getCallback (String callbackId) {
        return callbackMap.get(callbackId);
    }

    /**
     * Lazily creates the single instance, checking again inside the lock on TAG so that two
     * threads racing here still create only one.
     */
    public static WeexSDKManager getInstance() {
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    instance = new WeexSDKManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the map for JavaScript with the keys data, success and message. Null data becomes an
     * empty Object. A String that is valid JSON is parsed by fastjson, so {"a":1} becomes a map
     * with a equal to 1, while ok stays a string. Any other object is stored as it is.
     */
    public static Map<String,Object> getResponseMap (HybridResponse response ) {
        HashMap<String,Object> resMap = new HashMap<String,Object>();
        if (response.data == null) {
            resMap.put("data",new Object());
        } else if (response.data instanceof String) {
            if (JsonUtil.isJsonFormat((String) response.data)) {
                resMap.put("data",JSON.parse((String)response.data));
            }else {
                resMap.put("data",response.data);
            }
        } else {
            resMap.put("data",response.data);
        }
        resMap.put("success",response.success);
        resMap.put("message",response.message);
        return resMap;
    }

    /**
     * An unknown id is ignored. The callback stays in callbackMap after this call.
     */
    public static void invoke(String callbackId, HybridResponse response) {
        JSCallback callback = getCallback(callbackId);
        if (callback != null) {
            callback.invoke(response);
        }
    }

    /**
     * Unlike invoke, invokeAndKeepAlive leaves the JavaScript callback usable for further replies
     * under the same id.
     */
    public static void invokeAndKeepAlive(String callbackId, HybridResponse response) {
        JSCallback callback = getCallback(callbackId);
        if (callback != null) {
            callback.invokeAndKeepAlive(response);
        }
    }

    private String appGroup;

    private String appName;

    private Application application;

    private HttpEngine topHttpEngin;

    private IUploadImageAdapter imageUploadAdapter;

    private ILoginAdapter loginAdapter;

    private DataKeeper dataKeeper = null;

    private Database database = null;

    private boolean isDebug;


    private WeexSDKManager() {}

    public Context getContext() {
        return (Context)this.application;
    }

    public DataKeeper getDataKeeper() {
        return this.dataKeeper;
    }

    public Database getDatabase() {
        return this.database;
    }

    public IUploadImageAdapter getImageUploadAdapter() {
        return this.imageUploadAdapter;
    }

    public ILoginAdapter getLoginAdapter() {
        return this.loginAdapter;
    }

    public HttpEngine getTopHttpEngin() {
        return this.topHttpEngin;
    }

    private void initCNLog(Context context, boolean isDebug) {
        String str = this.appName;
        CNLog.init(context, str);
    }

    public void initialize(Application application, boolean isDebug, String appName, String appGroup) {
        // Passes null upload, tracking and login adapters through the seven-argument form, which
        // always asks for Weex to be started.
        initialize(application, isDebug, appName, appGroup, null, null, (ILoginAdapter)null);
    }

    public void initialize(Application application, boolean isDebug, String appName, String appGroup, IUploadImageAdapter imageUploadAdapter, IWXUserTrackAdapter userTrackAdapter, ILoginAdapter loginAdapter) {
        initialize(application, true, isDebug, appName, appGroup, imageUploadAdapter, userTrackAdapter, loginAdapter);
    }

    /**
     * The fields are set before logging reads appName, and the custom options are added before the
     * engine is initialized. With initWeex false, only the engine start is skipped. Components and
     * modules are still registered, and the data keeper is still created.
     */
    public void initialize(Application application, boolean initWeex, boolean isDebug, String appName, String appGroup, IUploadImageAdapter imageUploadAdapter, IWXUserTrackAdapter userTrackAdapter, ILoginAdapter loginAdapter) {
        this.application = application;
        this.isDebug = isDebug;
        this.appName = appName;
        this.appGroup = appGroup;
        this.loginAdapter = loginAdapter;
        initCNLog(application.getApplicationContext(), isDebug);
        if (initWeex) {
            WXSDKEngine.addCustomOptions("appName", appName);
            WXSDKEngine.addCustomOptions("appGroup", appGroup);
            WXSDKEngine.initialize(this.application, (new InitConfig.Builder())
                    .setUtAdapter(userTrackAdapter)
                    .setImgAdapter(new ImageAdapter())
                    .setJSExceptionAdapter(new JSExceptionAdapter())
                    .build());
        }
        setImageUploadAdapter(imageUploadAdapter);
        registerComponentsAndModules();
        // A new DataKeepEx named cn_weex_sdk is created on each initialize call and replaces any
        // earlier one.
        this.dataKeeper = (DataKeeper)new DataKeepEx(this.application, "cn_weex_sdk");
    }

    public boolean isDebug() {
        return this.isDebug;
    }

    public <T extends BaseCNCHybridModule> void registerModule(Class<T> moduleClass) throws Exception {
        // The module name is the class's simple name, so a class com.x.FooModule is registered as
        // FooModule.
        registerModule(moduleClass.getSimpleName(), moduleClass);
    }

    /**
     * Registers the class under one name with the Weex engine first, then with NebulaUtil. If the
     * Weex step throws, the NebulaUtil step is skipped and the exception reaches the caller.
     */
    public <T extends BaseCNCHybridModule> void registerModule(String moduleName, Class<T> moduleClass) throws Exception {
        WXSDKEngine.registerModule(moduleName, moduleClass);
        NebulaUtil.registerPlugAction(moduleName, moduleClass);
    }

    private void registAmapModule() {

    }

    private void registerComponentsAndModules() {
        // One try covers every registration. The first exception is printed, and the registrations
        // after it are skipped.
        try {
            WXSDKEngine.registerComponent("cnc-viewpager", WXViewpager.class);
            WXSDKEngine.registerComponent("cnc-scanner", WXZbarScannerView.class);
            WXSDKEngine.registerComponent("cnc-input", WXInput.class);
            registAmapModule();
            HybridModuleRegister.registerAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setDatabase(Database database) {
        this.database = database;
    }

    public void setImageUploadAdapter(IUploadImageAdapter imageUploadAdapter) {
        this.imageUploadAdapter = imageUploadAdapter;
    }

    public void setLoginAdapter(ILoginAdapter loginAdapter) {
        this.loginAdapter = loginAdapter;
    }

    public void setTopHttpEngin(HttpEngine topHttpEngin) {
        this.topHttpEngin = topHttpEngin;
    }
}
