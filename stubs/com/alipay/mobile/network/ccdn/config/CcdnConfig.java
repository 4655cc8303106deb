// Stand-in for CCDN's settings (not served by any registry): the cache classes implement it to read
// the settings; the pre-download settings, trigger switches and restraint settings keep their
// defaults, as the config service that fills them is not part of this build.
package com.alipay.mobile.network.ccdn.config;

public interface CcdnConfig {
    PredlConfig predlConfig = new PredlConfig();
    TriggerConfig instance = new TriggerConfig(predlConfig);
    RestrainConfig restrainConfig = new RestrainConfig();
}
