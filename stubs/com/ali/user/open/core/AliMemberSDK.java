// Stand-in for the AliMember open SDK's entry point: environment, init and its services (UCC
// binding, OAuth), which answer as no outside platform server is reachable.
package com.ali.user.open.core;

import android.content.Context;

import com.ali.user.open.core.callback.InitResultCallback;
import com.ali.user.open.core.config.Environment;
import com.ali.user.open.oauth.OauthService;
import com.ali.user.open.ucc.UccService;

import java.util.HashMap;
import java.util.Map;

public class AliMemberSDK {
    private static Environment environment = Environment.ONLINE;
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static volatile boolean initialized;

    static {
        services.put(UccService.class, new UccService());
        services.put(OauthService.class, new OauthService());
    }

    public static void setEnvironment(Environment env) {
        if (env != null) {
            environment = env;
        }
    }

    public static Environment getEnvironment() {
        return environment;
    }

    public static void init(Context context, String tenant, InitResultCallback callback) {
        initialized = true;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        return (T) services.get(clazz);
    }
}
