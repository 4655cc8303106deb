package app.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Registry and dispatcher of the hybrid bridge: plugins are registered by class, their
 * {@link HBMethod} methods are found by domain and name, and each call runs on a new plugin
 * instance. An api name is "domain.method", or just "method" in the standard domain.
 */
public class ApiChecker {

    public static final String DEFAULT_DOMAIN = "standard";

    private static final Map<String, Method> methods = new HashMap<>();

    public static synchronized void register(Class<? extends HybridPlugin> clazz) {
        String domain = domainOf(clazz);
        for (Method method : clazz.getMethods()) {
            if (method.isAnnotationPresent(HBMethod.class)) {
                methods.put(domain + "." + method.getName(), method);
            }
        }
    }

    public static synchronized boolean canUse(String api) {
        return find(api) != null;
    }

    /**
     * Runs the method the call names and answers through the call. An unknown api or a failing
     * method is answered with onFail.
     */
    public static void check(HybridCall call) {
        String domain = TextUtils.isEmpty(call.getDomain()) ? DEFAULT_DOMAIN : call.getDomain();
        Method method;
        synchronized (ApiChecker.class) {
            method = methods.get(domain + "." + call.getMethod());
        }
        if (method == null) {
            call.onFail(-1, "api not found: " + domain + "." + call.getMethod());
            return;
        }
        try {
            HybridPlugin plugin = (HybridPlugin) method.getDeclaringClass().newInstance();
            call.setHybrid(plugin);
            Object result = method.invoke(plugin, call);
            if (result instanceof JSONObject) {
                JSONObject json = (JSONObject) result;
                if (json.getBooleanValue("success")) {
                    call.onSuccessDirect(json.toJSONString());
                } else {
                    call.onFailDirect(json.toJSONString());
                }
            } else if (result != null) {
                call.onSuccess(result.toString());
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause() == null ? e : e.getCause();
            call.onFail(-1, String.valueOf(cause.getMessage()));
        } catch (Exception e) {
            call.onFail(-1, String.valueOf(e.getMessage()));
        }
    }

    private static Method find(String api) {
        if (TextUtils.isEmpty(api)) {
            return null;
        }
        Method method = methods.get(api);
        if (method == null && !api.contains(".")) {
            method = methods.get(DEFAULT_DOMAIN + "." + api);
        }
        return method;
    }

    private static String domainOf(Class<?> clazz) {
        HBDomain domain = clazz.getAnnotation(HBDomain.class);
        if (domain != null) {
            if (!TextUtils.isEmpty(domain.name())) {
                return domain.name();
            }
            if (!TextUtils.isEmpty(domain.value())) {
                return domain.value();
            }
        }
        return DEFAULT_DOMAIN;
    }
}
