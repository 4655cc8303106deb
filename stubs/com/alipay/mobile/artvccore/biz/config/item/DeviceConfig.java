// Stand-in for the ARTVC video call library's per-device config entry (its internals are not
// served by any registry): the selected rule and its default, renewed on BaseConfig's interval.
package com.alipay.mobile.artvccore.biz.config.item;

public class DeviceConfig extends BaseConfig {
    public final String key;
    public String content;
    public String level;
    public String defaultVal;

    public DeviceConfig(String key) {
        this.key = key;
    }

    public boolean needUpdate() {
        return isNeedUpdate();
    }

    /** Marks the entry stale, so the next read parses it again. */
    public void setNeedUpdate() {
        resetUpdateTime();
    }

    @Override
    public String toString() {
        return "DeviceConfig{key=" + key + ", content=" + content + ", level=" + level + ", defaultVal=" + defaultVal + "}";
    }
}
