// Stand-in for the AliMember open SDK's settings: app key indexes and the host's "is logging in"
// check.
package com.ali.user.open.core.config;

public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    private static int appKeyIndex;
    private static int dailyAppKeyIndex;
    private IIsLogining isLogining;

    public interface IIsLogining {
        boolean isLogining();
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    public static void setAppKeyIndex(int index, int dailyIndex) {
        appKeyIndex = index;
        dailyAppKeyIndex = dailyIndex;
    }

    public static int getAppKeyIndex() {
        return appKeyIndex;
    }

    public static int getDailyAppKeyIndex() {
        return dailyAppKeyIndex;
    }

    public void setIsLogining(IIsLogining isLogining) {
        this.isLogining = isLogining;
    }

    public boolean isLogining() {
        return isLogining != null && isLogining.isLogining();
    }
}
