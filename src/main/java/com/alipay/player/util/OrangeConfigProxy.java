/*
 * Process-wide holder for an optional config lookup callback: callers install an
 * OrangeConfigProxyGetter through setProxy, and getConfig forwards to it, falling back to the
 * supplied default when none is set.
 */
package com.alipay.player.util;

public class OrangeConfigProxy {
    public interface OrangeConfigProxyGetter {
        String getConfig(String configName, String pKey, String defaultConfigValue);
    }

    private OrangeConfigProxyGetter mProxy;

    private OrangeConfigProxy() {
    }

    /**
     * The holder class defers creating the single instance until getInstance first runs, relying
     * on class initialization for one-time creation.
     */
    private static final class SingletonHolder {
        private static final OrangeConfigProxy instance = new OrangeConfigProxy();
    }

    public static OrangeConfigProxy getInstance() {
        return SingletonHolder.instance;
    }


    public void setProxy(OrangeConfigProxyGetter getter) {
        mProxy = getter;
    }

    public String getConfig(String configName, String pKey, String defaultConfigValue) {
        if (mProxy != null) {
            String config = mProxy.getConfig(configName, pKey, defaultConfigValue);
            Logger.d("OrangeConfigProxy", "getConfig from proxy, <" + pKey + ", " + config + ">");
            return config;
        }
        return defaultConfigValue;
    }
}
