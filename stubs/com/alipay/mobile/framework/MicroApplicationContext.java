// Stand-in for the mPaaS framework's micro-application context (not served by any registry): a
// registry of services by interface name (holding the H5 container service), plus the application context and the top activity.
package com.alipay.mobile.framework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.h5container.service.H5Service;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MicroApplicationContext {
    private final Map<String, Object> services = new ConcurrentHashMap<String, Object>();
    private WeakReference<Activity> topActivity = new WeakReference<Activity>(null);

    public MicroApplicationContext() {
        // The one service this host's framework brings: the H5 container.
        registerService(H5Service.class.getName(), new H5Service());
    }

    public <T> void registerService(String interfaceName, T service) {
        if (interfaceName != null && service != null) {
            services.put(interfaceName, service);
        }
    }

    public void unregisterService(String interfaceName) {
        if (interfaceName != null) {
            services.remove(interfaceName);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T findServiceByInterface(String interfaceName) {
        return interfaceName == null ? null : (T) services.get(interfaceName);
    }

    @SuppressWarnings("unchecked")
    public <T> T getExtServiceByInterface(String interfaceName) {
        return (T) findServiceByInterface(interfaceName);
    }

    public Application getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public void updateActivity(Activity activity) {
        topActivity = new WeakReference<Activity>(activity);
    }

    public WeakReference<Activity> getTopActivity() {
        return topActivity;
    }

    /** No micro-application is installed in this host: the request is only logged. */
    public void startApp(String sourceAppId, String targetAppId, Bundle params) {
        Log.w("MicroApplicationContext", "no app " + targetAppId + " to start from " + sourceAppId);
    }
}
