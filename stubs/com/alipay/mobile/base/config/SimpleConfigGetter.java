// Stand-in for the mPaaS config reader (not served by any registry): reads a key from the config
// service the framework holds; with no service (none is registered in this build) a key has no value.
package com.alipay.mobile.base.config;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public enum SimpleConfigGetter {
    INSTANCE;

    public String getConfig(String key) {
        ConfigService configService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        return configService == null ? null : configService.getConfig(key);
    }
}
