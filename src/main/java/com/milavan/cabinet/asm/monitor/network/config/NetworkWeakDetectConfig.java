/*
 * Holds weak-network detection thresholds as public fields with defaults and keeps one shared
 * default instance. The defaults include a 5L * 1000 = 5000 ms API time threshold and an 80
 * percent minimum success rate, with monitoring and upload both off. Both getNetworkConfig methods
 * parse JSON into a new object with fastjson and log any exception. Both fall back to a fresh
 * object with default values, so they never return null. The no-argument form reads its JSON from
 * ASMConfigInfo; the other form parses the string it is given. Both log the result at debug level,
 * and neither changes the shared instance.
 */
package com.milavan.cabinet.asm.monitor.network.config;

import com.alibaba.fastjson.JSONObject;
import com.milavan.cabinet.asm.base.AsmLogger;
import com.milavan.cabinet.asm.config.ASMConfigInfo;

import java.util.Arrays;

public class NetworkWeakDetectConfig implements INetworkConfig {
    private static final String TAG = "NetworkWeakDetectConfig";
    private static NetworkWeakDetectConfig instance = new NetworkWeakDetectConfig();

    public static NetworkWeakDetectConfig getInstance() {
        return instance;
    }

    /**
     * Defaults to false, and the fallback object returned after a parse failure carries that same
     * value.
     */
    public boolean needMonitor = false;

    /**
     * 最小成功率
     */
    public int successRate = 80;

    /**
     * 业务时间阈值，API耗时（ms）
     */
    public long networkTotalTimeThreshold = 5L * 1000;

    /**
     * 最大超时次数
     */
    public long maxTimeoutCount = 5;

    /**
     * 吞吐量阈值
     */
    public long throughputThreshold = 100;

    /**
     * 慢吞吐的最大次数
     */
    public long maxSlowThroughputCount = 5;

    //最大检测数
    public int maxDetectCount = 10;

    /**
     * 弱网事件次数的阈值
     */
    public long networkWeakEventTimes = 2;

    public boolean needUpload = false;

    /**
     * Null unless the parsed JSON sets it; toString prints it through Arrays.toString, which gives
     * "null" for a null array rather than throwing.
     */
    public String[] apiBlackList;

    @Override
    public NetworkWeakDetectConfig getNetworkConfig(String config) {
        NetworkWeakDetectConfig networkDetectConfig = null;
        try {
            networkDetectConfig = JSONObject.parseObject(config, NetworkWeakDetectConfig.class);
        } catch (Exception e) {
            AsmLogger.error(TAG, "getNetworkWeakConfig error=" + e.getMessage());
        }
        if (networkDetectConfig == null) {
            networkDetectConfig = new NetworkWeakDetectConfig();
        }
        AsmLogger.debug(TAG, "getNetworkWeakConfig: config:" + networkDetectConfig);
        return networkDetectConfig;
    }

    @Override
    public NetworkWeakDetectConfig getNetworkConfig() {
        NetworkWeakDetectConfig config = null;
        try {
            String result = ASMConfigInfo.getInstance().getNetworkWeakConfig();
            config = JSONObject.parseObject(result, NetworkWeakDetectConfig.class);
        } catch (Exception e) {
            AsmLogger.error(TAG, "getNetworkWeakConfig error=" + e.getMessage());
        }

        if (config == null) {
            config = new NetworkWeakDetectConfig();
        }
        AsmLogger.debug(TAG, "getNetworkWeakConfig: config:" + config);
        return config;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the list's elements, while concatenating the array directly would
        // print only its type and hash.
        return "NetworkWeakDetectConfig{" +
                "needMonitor=" + needMonitor +
                ", successRate=" + successRate +
                ", networkTotalTimeThreshold=" + networkTotalTimeThreshold +
                ", maxTimeoutCount=" + maxTimeoutCount +
                ", throughputThreshold=" + throughputThreshold +
                ", maxSlowThroughputCount=" + maxSlowThroughputCount +
                ", maxDetectCount=" + maxDetectCount +
                ", networkWeakEventTimes=" + networkWeakEventTimes +
                ", needUpload=" + needUpload +
                ", apiBlackList=" + Arrays.toString(apiBlackList) +
                '}';
    }
}
