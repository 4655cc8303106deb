/*
 * Holds network-detection thresholds as public fields with defaults, such as a detection interval
 * of 120 * 1000 = 120000 ms, and keeps one shared default instance. Both getNetworkConfig methods
 * parse JSON into a new NetworkDetectConfig with fastjson and log any exception. Both fall back to
 * a fresh object with default values, so they never return null. The no-argument form reads its
 * JSON from ASMConfigInfo and logs both the raw string and the result; the other form parses the
 * string it is given. Neither changes the shared instance.
 */
package com.milavan.cabinet.asm.monitor.network.config;

import com.alibaba.fastjson.JSONObject;
import com.milavan.cabinet.asm.base.AsmLogger;
import com.milavan.cabinet.asm.config.ASMConfigInfo;

public class NetworkDetectConfig implements INetworkConfig {
    private static final String TAG = "NetworkDetectConfig";
    /**
     * Created eagerly when the class loads; getInstance returns this default-valued object, not a
     * parsed one.
     */
    private static NetworkDetectConfig instance = new NetworkDetectConfig();

    public static NetworkDetectConfig getInstance() {
        return instance;
    }

    //监测间隔,默认2分钟（ms）
    public long detectIntervalTime = 120 * 1000;

    //注网的最大次数
    public long maxDetectTimes = 1 * 6;

    //ping超时时间，默认5
    public long pingTimeoutThreshold = 5L;

    //最大ping包的数目
    public int maxPingCount = 5;

    //有效成功率(ping包的成功率)
    public int successRate = 80;

    //需要ping的地址
    public String ipHost = "acs.m.taobao.com";

    //需要本地来恢复的断网时间
    public long rebootOfflineTimes = 1 * 7;

    //记录离线事件的阈值
    public int offlineEventThreshold = 1;

    //需要重启?
    public boolean needReboot = false;

    //每天断网重启?的最大数量
    public int maxRebootTimeEveryDay = 2;

    @Override
    public NetworkDetectConfig getNetworkConfig(String config) {
        NetworkDetectConfig networkDetectConfig = null;
        try {
            networkDetectConfig = JSONObject.parseObject(config, NetworkDetectConfig.class);
        } catch (Exception e) {
            AsmLogger.error(TAG, "getNetworkConfig error=" + e.getMessage());
        }
        // Covers both a thrown parse error, after which the variable is still null, and a null
        // result from the parser.
        if (networkDetectConfig == null) {
            networkDetectConfig = new NetworkDetectConfig();
        }
        return networkDetectConfig;
    }

    @Override
    public NetworkDetectConfig getNetworkConfig() {
        NetworkDetectConfig config = null;
        try {
            String result = ASMConfigInfo.getInstance().getNetworkConfig();
            // The raw string is logged before parsing, so it appears in the log even when parsing
            // then fails.
            AsmLogger.info(TAG, "getNetworkConfig:" + result);
            config = JSONObject.parseObject(result, NetworkDetectConfig.class);
        } catch (Exception e) {
            AsmLogger.error(TAG, "getNetworkConfig error=" + e.getMessage());
        }

        if (config == null) {
            config = new NetworkDetectConfig();
        }
        AsmLogger.info(TAG, "config:" + config.toString());
        return config;
    }

    @Override
    public String toString() {
        // Used by the config log in getNetworkConfig and prints every threshold field.
        return "NetworkDetectConfig{" +
                "detectIntervalTime=" + detectIntervalTime +
                ", maxDetectTimes=" + maxDetectTimes +
                ", pingTimeoutThreshold=" + pingTimeoutThreshold +
                ", maxPingCount=" + maxPingCount +
                ", successRate=" + successRate +
                ", ipHost='" + ipHost + '\'' +
                ", rebootOfflineTimes=" + rebootOfflineTimes +
                ", offlineEventThreshold=" + offlineEventThreshold +
                ", needReboot=" + needReboot +
                ", maxRebootTimeEveryDay=" + maxRebootTimeEveryDay +
                '}';
    }
}
