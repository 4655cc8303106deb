/*
 * Maps an app type to an engine type name, then builds an engine of that type for a scope node,
 * using the App found from the scope and the scope's start parameters. createEngine picks a
 * constructor by type name, going through createEngineComp for composite engines that wrap a CUBE
 * or WEB engine in b, and through reflection for PALADIN. createJsiEngineProxyComp chooses the
 * inner engine type by priority: the start parameter, then the app config's page launch parameters
 * keyed by the URL hash, then WEB. Unknown type names get a_2.
 */
package com.alipay.mobile.nebulaengine.facade;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.engine.BaseEngineImpl;
import com.alibaba.ariver.engine.api.EngineFactory;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.engine.api.EngineType;
import com.alipay.mobile.nebulax.engine.api.NebulaAppType;
import com.alipay.mobile.nebulax.engine.common.utils.NXUtils;
import com.alipay.mobile.nebulax.engine.cube.b.b;
import com.alipay.mobile.nebulax.engine.webview.a_2;

import java.lang.reflect.Constructor;

public class NXEngineFactory implements EngineFactory {

    private static final String TAG = NXUtils.LOG_TAG + ":EngineFactory";

    @Override
    public String getEngineType(String appType) {
        if (NebulaAppType.NATIVE_CUBE.equals(appType) || NebulaAppType.WEB_CUBE.equals(appType)) {
            return EngineType.CUBE.name();
        }
        if (NebulaAppType.TINY_GAME.equals(appType)) {
            return EngineType.PALADIN.name();
        }
        if (NebulaAppType.WEB_MIX.equalsIgnoreCase(appType) || NebulaAppType.TINY_HYBRID.equalsIgnoreCase(appType)) {
            return EngineType.COMP.name();
        }
        return EngineType.WEB.name();
    }

    @Override
    public RVEngine createEngine(String engineType, Node scope, String appId) {
        long start = SystemClock.elapsedRealtime();
        RVLogger.d(TAG, "begin createEngine: " + engineType + " appId: " + appId);
        RVEngine impl = null;
        // Start parameters come only from a Page or App scope; for other nodes they stay null,
        // which the COMP branch checks before reading them.
        Bundle startParams= null;
        if (scope instanceof Page) {
            Page page = (Page) scope;
            startParams = page.getStartParams();
        } else if (scope instanceof App) {
            startParams = ((App) scope).getStartParams();
        }
        App app = scope.bubbleFindNode(App.class);
        // If no App is found from the scope, creation returns null before any engine is built.
        if (app == null) {
            RVLogger.w(TAG,"createEngine but app is null");
            return null;
        }
        // Type names compare ignoring case, so "web" and "WEB" take the same branch.
        if (EngineType.WEB.name().equalsIgnoreCase(engineType)) {
            impl = new a_2(appId, scope);
        }else if (EngineType.CUBE.name().equalsIgnoreCase(engineType)) {
            impl = new com.alipay.mobile.nebulax.engine.cube.a_2(appId, scope);
        }else if (EngineType.PALADIN.name().equalsIgnoreCase(engineType)) {
            impl = createPaladinEngine(appId, scope);
        }else if (EngineType.COMP.name().equalsIgnoreCase(engineType)) {
            RVLogger.d(TAG, "createCompEngine  " + BundleUtils.getString(startParams, "enableCube"));
            // Tiny apps get a proxy composite only when they are TINY_HYBRID and have start
            // parameters; every other tiny app gets a_2.
            if (app.isTinyApp()) {
                if (startParams != null && NebulaAppType.TINY_HYBRID.equalsIgnoreCase(app.getAppType())) {
                    impl = createJsiEngineProxyComp(app, startParams);
                } else {
                    RVLogger.d(TAG, "fallback webEngine");
                    impl = new a_2(appId, scope);
                }
            } else {
                // For non-tiny apps a non-empty enableCubeSPA wins over enableCubeView=yes; if
                // neither is set, impl stays null and createEngine returns null.
                if (startParams != null && !TextUtils.isEmpty(BundleUtils.getString(startParams, "enableCubeSPA"))) {
                    impl = createEngineComp(app, EngineType.CUBE.name(), false);
                } else if (startParams != null && "yes".equalsIgnoreCase(BundleUtils.getString(startParams, "enableCubeView"))) {
                    impl = createEngineComp(app, EngineType.WEB.name(), false);
                }
            }
        } else {
            // Any unrecognized engine type name falls back to a_2, built with the same arguments
            // as the WEB branch.
            impl = new a_2(appId, scope);
        }

        RVLogger.d(TAG, "end createEngine: " + engineType + " appId: " + appId + " cost: " + (SystemClock.elapsedRealtime()-start));
        return impl;
    }

    /**
     * Returns null for any type other than CUBE or WEB, and callers use that null to fall back;
     * isProxy reaches only the CUBE constructor.
     */
    private b createEngineComp(@NonNull App app, String engineType, boolean isProxy) {
        BaseEngineImpl engineImpl;
        if (EngineType.CUBE.name().equalsIgnoreCase(engineType)) {
            engineImpl = new com.alipay.mobile.nebulax.engine.cube.a_2(app.getAppId(), app, isProxy);
        } else if (EngineType.WEB.name().equalsIgnoreCase(engineType)) {
            engineImpl = new a_2(app.getAppId(), app);
        } else {
            return null;
        }
        return new b(app.getAppId(), app, engineType, engineImpl);
    }

    private RVEngine createJsiEngineProxyComp(@NonNull App app, Bundle startParams) {
        // An explicit hybridPageEngineType start parameter is tried first; an unsupported value
        // yields null and falls through to the config lookup.
        String hybridPageEngineType = startParams.getString("hybridPageEngineType");
        b engine = null;
        if (!TextUtils.isEmpty(hybridPageEngineType)) {
            engine = createEngineComp(app, hybridPageEngineType, true);
        }

        if (null == engine) {
            //获取页面参数
            String urlConfigStr = startParams.getString("url");
            // The URL hash is the key into the app config's page launch parameters.
            String fragment = UrlUtils.getHash(urlConfigStr);
            //默认web
            String engineType = EngineType.WEB.name();
            //从Config中获取页面参数
            AppConfigModel appConfigModel = app.getData(AppConfigModel.class);
            if (!TextUtils.isEmpty(fragment) && appConfigModel != null && appConfigModel.getPageLaunchParams() != null) {
                JSONObject configObj = JSONUtils.getJSONObject(appConfigModel.getPageLaunchParams(), fragment, null);
                String hybridPageEngineTypeFromYml = JSONUtils.getString(configObj, "hybridPageEngineType");
                RVLogger.d(TAG, "getPageParams hybridPageEngineType is " + hybridPageEngineTypeFromYml);
                if (!TextUtils.isEmpty(hybridPageEngineTypeFromYml)) {
                    //hybridPageEngineType优先级：H5Container 参数>Springboard 配置>web
                    engineType = hybridPageEngineTypeFromYml;
                }
            }
            RVLogger.d(TAG, "createJsiEngineProxyComp,init Engine is:" + engineType);
            // Example: a config naming "CUBE" builds a CUBE composite, while a config naming
            // "PALADIN" gets null from createEngineComp, so the WEB retry below runs.
            engine = createEngineComp(app, engineType, true);
            if (engine == null) {
                RVLogger.d(TAG, "createJsiEngineProxyComp,fallback engine is web ");
                engine = createEngineComp(app, EngineType.WEB.name(), true);
            }
        }
        return engine;
    }

    private RVEngine createPaladinEngine(String appId, Node scope) {
        try {
            // use reflection to create PaladinRVEngine
            Class clz = Class.forName("com.alipay.mobile.paladin.nebulaxadapter.PaladinRVEngine");
            Constructor constructor = clz.getDeclaredConstructor(String.class, Node.class);
            // setAccessible lets a non-public constructor be invoked.
            constructor.setAccessible(true);
            return (RVEngine) constructor.newInstance(appId, scope);
        } catch (Throwable t) {
            RVLogger.d(TAG, "PALADIN engineProxy create error: " + t);
        }
        return null;
    }
}
