/*
 * Stand-in for Security Guard's AOP configuration: interception is off (no security engine), so
 * the replacement wrappers call Android's methods straight away.
 */
package com.alibaba.wireless.security.aopsdk.config;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return false;
    }
}
