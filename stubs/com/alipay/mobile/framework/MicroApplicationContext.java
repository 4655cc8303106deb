// Stand-in for the mPaaS framework's micro-application context (not served by any registry): a
// registry of services by interface name (holding the H5 container, task schedule and POI select services), plus the application context and the top activity,
// from which micro-applications open their screens.
package com.alipay.mobile.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.poiselect.service.PoiSelectService;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.service.H5Service;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MicroApplicationContext {
    private final Map<String, Object> services = new ConcurrentHashMap<String, Object>();
    private WeakReference<Activity> topActivity = new WeakReference<Activity>(null);

    public MicroApplicationContext() {
        // The services this host's framework brings: the H5 container, the task thread pools and
        // Beehive's POI picker.
        registerService(H5Service.class.getName(), new H5Service());
        registerService(TaskScheduleService.class.getName(), new TaskScheduleService());
        registerService(PoiSelectService.class.getName(), new PoiSelectService());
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

    /** Opens a screen of a micro-application: from the top activity, else as a new task of the application. */
    public void startActivity(MicroApplication app, Intent intent) {
        Activity top = topActivity.get();
        Context context = top;
        if (top == null || top.isFinishing()) {
            context = getApplicationContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** No micro-application is installed in this host: the request is only logged. */
    public void startApp(String sourceAppId, String targetAppId, Bundle params) {
        Log.w("MicroApplicationContext", "no app " + targetAppId + " to start from " + sourceAppId);
    }

    /** The extra infos of the started micro-applications, oldest first: none is started here. */
    public List<JSONObject> getAppExtInfoStack() {
        return new ArrayList<JSONObject>();
    }
}
