// Stand-in for CCDN's pre-download trigger switches (not served by any registry): the config service
// that sets them is not part of this build, so push, network-change and foreground triggers are off.
package com.alipay.mobile.network.ccdn.config;

public class TriggerConfig {
    public final PredlConfig predlConfig;

    public TriggerConfig(PredlConfig predlConfig) {
        this.predlConfig = predlConfig;
    }

    public boolean isPushTriggerEnabled() {
        return false;
    }

    public boolean isNetChangeTriggerEnabled() {
        return false;
    }

    public boolean isFgChangeTriggerEnabled() {
        return false;
    }
}
