// Stand-in for the mPaaS config service type (not served by any registry): switches by key and
// listeners of their changes. No config service is registered in this build, so callers that look
// it up get none and keep their defaults.
package com.alipay.mobile.base.config;

import java.util.List;

public abstract class ConfigService {

    /** Told when a watched key changes. */
    public interface ConfigChangeListener {
        List<String> getKeys();

        void onConfigChange(String key, String value);
    }

    public abstract String getConfig(String key);

    public abstract void addConfigChangeListener(ConfigChangeListener listener);
}
