/*
 * Registers one ExtServiceTest under the key ALI_OPEN_SERVICE_EXT_S when constructed and exposes
 * it through the service map; the registration hooks do nothing.
 */
package com.alipay.android.phone.inside.ext.test;

import com.alipay.android.phone.inside.ext.test.common.ExtTraceLogger;
import com.alipay.android.phone.inside.framework.plugin.IInsidePlugin;
import com.alipay.android.phone.inside.framework.service.IInsideService;

import java.util.HashMap;
import java.util.Map;

public class ExtTestPlugin implements IInsidePlugin {

    private static final String TAG = "ExtPluginTest";

    /**
     * Filled once in the constructor; getServiceMap returns this same map, so a caller that
     * changes it also changes what getService finds.
     */
    private Map<String, IInsideService> mServiceMap = new HashMap<>();


    /**
     * service key
     */
    private static final String ALI_OPEN_SERVICE_EXT_SERVICE = "ALI_OPEN_SERVICE_EXT_S";


    public ExtTestPlugin() {
        mServiceMap.put(ALI_OPEN_SERVICE_EXT_SERVICE, new ExtServiceTest());
        ExtTraceLogger.logTrace(TAG, "ExtPluginTest constructor");
    }


    /**
     * map of all service
     */
    @Override
    public Map<String, IInsideService> getServiceMap() {
        return mServiceMap;
    }

    /**
     * get service by service key
     */
    public IInsideService getService(String key) {
        return mServiceMap.get(key);
    }

    public void onRegisted(Object o) {

    }

    public void onUnRegisted(Object o) {

    }
}
