/*
 * Stand-in for the Alibaba common service-proxy library's base proxy (see ServiceProxy): makes
 * each service once through createServiceDelegate and keeps it; a name it can't make is asked of
 * the parent proxy.
 */
package com.alibaba.android.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public abstract class ServiceProxyBase implements ServiceProxy {
    private final ServiceProxy parent;
    private final Map<String, Object> services = new HashMap<>();
    private Context applicationContext;

    public ServiceProxyBase(ServiceProxy parent) {
        this.parent = parent;
    }

    public void setApplicationContext(Context context) {
        this.applicationContext = context == null ? null
                : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    @Override
    public Context getApplicationContext() {
        if (applicationContext == null && parent != null) {
            return parent.getApplicationContext();
        }
        return applicationContext;
    }

    @Override
    public synchronized Object getService(String name) {
        Object service = services.get(name);
        if (service == null) {
            service = createServiceDelegate(name);
            if (service != null) {
                services.put(name, service);
            } else if (parent != null) {
                service = parent.getService(name);
            }
        }
        return service;
    }

    protected abstract Object createServiceDelegate(String name);
}
