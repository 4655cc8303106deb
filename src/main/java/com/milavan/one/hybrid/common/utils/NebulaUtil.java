/*
 * Sets up and drives the H5 container: it starts pages, registers plugins and module actions, and
 * forwards hardware key events to H5 pages. initNebula fills the shared static state: the
 * application context, the H5Service found by interface name, the app provider, the one
 * H5JsApiPlugin instance, and an advice on key dispatch. createPageAsync and startPage call
 * initNebula lazily while the context is still null. Methods that dereference h5Service, such as
 * registerPlugin and showTitleBar, need initNebula to have run first. Actions added with
 * registerPlugAction are routed through the shared plugin, and listeners in keyListenMap are read
 * by the advice on each dispatched key event.
 */
package com.milavan.one.hybrid.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.context.H5GlobalApplication;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.baseprovider.H5BaseAppProvider;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.model.KeyEventModel;
import com.milavan.one.hybrid.common.model.KeyboardListen;
import com.milavan.sdk.common.webview.CourierH5View;
import com.milavan.one.hybrid.h5.plugin.H5JsApiPlugin;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NebulaUtil {

    // h5容器全局上下文
    private static Context mContext;
    /**
     * Null until initNebula runs; every later container call goes through it.
     */
    private static H5Service h5Service;

    // H5 JS API 插件，模块动作注册为其处理器
    private static H5JsApiPlugin h5JsApiPlugin = new H5JsApiPlugin();

    // 存储键盘事件监听
    private static Map<String, KeyboardListen> keyListenMap = new LinkedHashMap<String, KeyboardListen>();

    /**
     * 获取当前的应用上下文
     * @return
     */
    public static Context getApplicationContext() {
        return mContext;
    }

    /**
     * 获取H5 service
     * @return
     */
    public static H5Service getH5Service() {
        return h5Service;
    }

    /**
     * 获取所有键盘事件监听
     * @return
     */
    public static Map<String, KeyboardListen> getKeyListenMap() {
        // Returns the live map itself, so changes a caller makes alter which listeners the key
        // advice sees.
        return keyListenMap;
    }

    /**
     * 创建H5Page
     * @param context
     * @param url
     * @param options
     */
    public static void createPageAsync(Activity context, final String url, final Map<String, Object> options, final H5PageReadyListener callback) {
        // Initialization is keyed on mContext alone; the activity's Application is passed so the
        // stored context is not the activity.
        if (mContext == null) {
            initNebula(context.getApplication());
        }
        // The bundle carries the page url and, when options is non-null, its JSON text under the
        // "options" key.
        Bundle params = new Bundle();
        params.putString("url", url);
        if (options != null)
            params.putString("options", JSON.toJSONString(options));
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(params);
        // The listener is wrapped so a null callback is tolerated; the created page is then not
        // handed to anyone.
        getH5Service().createPageAsync(context, bundle, new H5PageReadyListener() {
            @Override
            public void getH5Page(H5Page h5Page) {
                if (callback != null)
                    callback.getH5Page(h5Page);
            }
        });
    }

    /**
     * 初始化H5提供者
     */
    private static void iniH5AppProvider() {
        // Registered under the H5AppProvider interface name, the key the provider manager stores
        // it by; h5Service must already be set.
        H5BaseAppProviderImpl appProvider = new H5BaseAppProviderImpl();
        h5Service.getProviderManager().setProvider(H5AppProvider.class.getName(), appProvider);
    }

    /**
     * 根据url中的showTitleBar参数设置标题栏是否显示
     *
     * @param url
     */
    public static void showTitleBar(String url) {
        // The default is "YES". The value is whatever follows the first "=" of an &-separated
        // segment whose key is exactly showTitleBar. For example, "p?a=1&showTitleBar=NO" gives
        // "NO", but in "p?showTitleBar=NO" the segment key is "p?showTitleBar", so the default is
        // kept. A showTitleBar segment with an empty or missing value is skipped.
        String showTitleBar = "YES";
        // Decoding happens before the split, so an encoded "%26" becomes "&" and separates
        // segments. The one-argument URLDecoder.decode uses the platform default charset.
        if (!TextUtils.isEmpty(url) && url.contains("showTitleBar")) {
            // decodeurl
            String decodeUrl = URLDecoder.decode(url);
            // 根据&符截取url
            String[] array = decodeUrl.split("&");
            for (int i = 0; i < array.length; i++) {
                String param = array[i];
                String[] paramArray = param.split("=");
                if (paramArray[0].equals("showTitleBar") && paramArray.length > 1) {
                    showTitleBar = paramArray[1];
                    break;
                }
            }
        }
        // Each call replaces the view provider, so the setting from the most recent call is the
        // one registered.
        CourierH5View courierH5View = new CourierH5View(showTitleBar);
        getH5Service().getProviderManager().setProvider(H5ViewProvider.class.getName(), courierH5View);
    }

    /**
     * 初始化容器
     *
     * @param context
     */
    public static void initNebula(Context context) {
        // The application context is cast to Application for the container's global holder. The
        // service lookup has to precede the provider and plugin steps, since both dereference
        // h5Service. Calling this again repeats every registration.
        mContext = context.getApplicationContext();
        H5GlobalApplication.setApplication((Application) mContext);
        h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        iniH5AppProvider();
        registerPlugin();
        registerPointCutAdvice();
    }

    /**
     * 注册APP键盘事件监听
     * @param keyListen
     */
    public static void registerKeyListen(KeyboardListen keyListen) {
        // Listeners are keyed by getKey(), so a later listener with the same key replaces the
        // earlier one but keeps its place in the insertion-ordered map; a negative keyCode is
        // ignored.
        if (keyListen != null && keyListen.keyCode >= 0)
            keyListenMap.put(keyListen.getKey(), keyListen);
    }

    /**
     * 注册插件动作，并且与H5js事件绑定
     * @param modelClass
     * @param <T>
     * @throws IllegalAccessException
     */
    public static <T extends BaseCNCHybridModule> void registerPlugAction(final String namespace, Class<T> modelClass) throws InstantiationException, IllegalAccessException {
        // The module class needs an accessible no-argument constructor, or newInstance throws.
        // Each action the module lists is bound under the namespace to this one instance, and a
        // null or empty list registers nothing.
        BaseCNCHybridModule model = modelClass.newInstance();
        if (model == null)
            return;
        List<String> actionList = model.geH5PluginActions();
        if (actionList != null && actionList.size() > 0) {
            for (String action : actionList) {
                h5JsApiPlugin.addActionHandler(namespace, action, model);
            }
        }
    }

    /**
     * 注册H5容器插件
     *
     * @param handler
     */
    public static void registerPlugin(H5Plugin handler) {
        // Needs initNebula first, because h5Service is null before it.
        h5Service.getPluginManager().register(handler);
    }

    /**
     * 启动H5容器
     *
     * @param context
     * @param url
     */
    public static void startPage(Context context, final String url) {
        // Unlike createPageAsync, the given context itself goes to initNebula, which takes its
        // application context; the page is then started with a null first argument.
        if (mContext == null) {
            initNebula(context);
        }
        Bundle params = new Bundle();
        params.putString("url", url);
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(params);
        getH5Service().startPage(null, bundle);
    }

    /**
     * 撤销APP键盘事件监听
     * @param keyListen
     */
    public static void unRegisterKeyListen(KeyboardListen keyListen) {
        // Removal is by key, so it drops whichever listener is stored under that key, not
        // necessarily this object.
        if (keyListen != null && keyListen.keyCode >= 0)
            keyListenMap.remove(keyListen.getKey());
    }

    private static void registerPlugin() {
        registerPlugin(h5JsApiPlugin);
    }

    /**
     * 设置app键盘事件被H5页面监听
     */
    private static void registerPointCutAdvice() {
        // Hooks BaseFragmentActivity.dispatchKeyEvent by its pointcut string. Only the
        // execution-before hook does work, and both around hooks return null.
        FrameworkPointCutManager.getInstance().registerPointCutAdvice("boolean com.alipay.mobile.framework.app.ui.BaseFragmentActivity.dispatchKeyEvent(KeyEvent)", new Advice() {
            @Override
            public Pair<Boolean, Object> onCallAround(String methodname, Object instance, Object[] objs) {
                return null;
            }

            @Override
            public Pair<Boolean, Object> onExecutionAround(String methodname, Object instance, Object[] objs) {
                return null;
            }

            @Override
            public void onCallBefore(String methodname, Object instance, Object[] objs) {

            }

            @Override
            public void onExecutionBefore(String methodname, Object instance, Object[] objs) {
                // The KeyEvent is the first argument of dispatchKeyEvent.
                if (objs != null && objs.length > 0) {
                    Object obj = objs[0];
                    if (obj instanceof KeyEvent) {
                        KeyEvent event = (KeyEvent) obj;
                        for (KeyboardListen listen : NebulaUtil.getKeyListenMap().values()) {
                            // 有回调且按键相同；action>=0时还需动作相同
                            if (listen.h5Callback != null
                                    && listen.keyCode == event.getKeyCode()) {
                                // A negative listener action matches any action; for example, a
                                // listener with action 0 (ACTION_DOWN) skips the same key's
                                // ACTION_UP event, whose action is 1.
                                if (listen.action >= 0 && listen.action != event.getAction()) {
                                    continue;
                                }
                                KeyEventModel eventModel = new KeyEventModel();
                                eventModel.action = event.getAction();
                                eventModel.keyCode = event.getKeyCode();
                                eventModel.downTime = event.getDownTime();
                                eventModel.eventTime = event.getEventTime();
                                eventModel.repeatCount = event.getRepeatCount();
                                eventModel.flags = event.getFlags();
                                // The success response is serialized and parsed back into a
                                // JSONObject for the bridge, and one result is sent for each
                                // matching listener.
                                JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(HybridResponse.newSuccessResponse(eventModel)));
                                listen.h5Callback.sendBridgeResultWithCallbackKept(jsonObject);
                            }

                        }
                    }
                }
            }

            @Override
            public void onExecutionAfter(String methodname, Object instance, Object[] objs) {

            }

            @Override
            public void onCallAfter(String methodname, Object instance, Object[] objs) {

            }
        });
    }

    /**
     * Adds only an empty setReq, so all provider behavior comes from H5BaseAppProvider.
     */
    static class H5BaseAppProviderImpl extends H5BaseAppProvider{
        public void setReq() {

        }
    }
}
