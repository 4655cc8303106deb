/*
 * Holds default values for one configuration: version, update interval and retry counts, thread
 * count, request scheme, sampling rate, region, channel, namespace and offline package cache days.
 * Every field is public and mutable, so callers read and overwrite them directly.
 */
package android.taobao.windvane.config;

import com.taobao.verify.Verifier;

/**
 * 配置项的默认参数信息
 *
 */
public class ConfigSettings {

    /**
     * 版本号
     */
    public String version = "0";

    /**
     * 配置更新最小间隔，毫秒
     */
    public long updateIntervalMillis = 300000;// 5分钟

    /**
     * 配置更新默认重试次数
     */
    public int maxRetries = 2;

    /**
     * 重试次数
     */
    public int retryCount = 2;

    /**
     * 分包数量
     */
    public int threadCount = 2;

    /**
     * 请求服务端的方式
     */
    public String scheme = "http";

    /**
     * update降级开关
     */
    public String fallbackUrl = null;

    /**
     * 监控项的采样率
     */
    public double sampleRate = 1;

    /**
     * 是否预取
     */
    public boolean preload = false;

    /**
     * 配置的region
     */
    public String region = "";

    /**
     * 配置的channel
     */
    public String channel = "";

    /**
     * 离线包是否强更
     */
    public boolean forceUpdate = false;

    /**
     * 命名空间
     */
    public String namespace = "";

    /**
     * 离线包缓存周期,默认是一个月
     */
    public int cacheDays = 30;

    public ConfigSettings() {
        // Boolean.FALSE unboxes to false, so this branch never runs and construction leaves only
        // the field initializers in effect.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
