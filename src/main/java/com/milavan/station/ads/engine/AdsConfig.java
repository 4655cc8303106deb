/*
 * Mutable holder for the ads engine's settings: device and app details, original id and type,
 * business type, environment, cache size, request timeout and persistence switch. The constructor
 * fills in defaults. Most setters return this so they can be chained. setMAX_MEM_CACHE,
 * setMonitor, setOriginalId, setOriginalType, setRequestTimeout and setUseDBPersistence return
 * nothing and need separate statements. AdsEngine reads this object when building requests and
 * records.
 */
package com.milavan.station.ads.engine;

import com.milavan.station.ads.data.monitor.IAdsMonitor;
import com.milavan.station.ads.engine.log.AdsLog;
import com.milavan.station.ads.engine.log.IAdsLog;
import com.milavan.station.ads.engine.service.EngineEnv;

public class AdsConfig {
    /**
     * These two values are compared against bizType; AdsEngine ignores case and chooses gray-check
     * pit id 1001 for ticketAdSearch and 1002 for anything else.
     */
    public static final String gpyAdSearch = "gpyAdSearch";
    public static final String ticketAdSearch = "ticketAdSearch";
    private IAdsLog log;
    private String ttid;
    private int volume;
    private String brand;
    private String osVersion;
    private String appVersion;
    private boolean saveWavSwitch;
    private String deviceId;
    private IAdsMonitor monitor;
    private String originalId;
    private int originalType;
    /**
     * 具体业务类型
     */
    private String bizType;

    private EngineEnv mEngineEnv;

    /**
     * 最大内存缓存计划总数
     */
    private int MAX_MEM_CACHE;

    /**
     * 请求超时时间，单位为毫秒
     */
    private int requestTimeout = 0;
    /**
     * 是否使用数据库持久化
     * 默认持久化
     */
    private boolean useDBPersistence;

    /**
     * Defaults are an empty bizType, volume 12, the wav switch on, a memory cache of 10, database
     * persistence on and the ONLINE environment. Other fields start null, zero or false.
     */
    public AdsConfig() {
        bizType = "";
        volume = 12;
        saveWavSwitch = true;
        MAX_MEM_CACHE = 10;
        useDBPersistence = true;
        mEngineEnv = EngineEnv.ONLINE;
    }

    /**
     * Package-private factory that returns a fresh instance with the constructor defaults.
     */
    static AdsConfig build() {
        return new AdsConfig();
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBizType() {
        return bizType;
    }

    public String getBrand() {
        return brand;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public EngineEnv getEngineEnv() {
        return mEngineEnv;
    }

    public IAdsLog getLog() {
        return log;
    }

    public int getMAX_MEM_CACHE() {
        return MAX_MEM_CACHE;
    }

    public IAdsMonitor getMonitor() {
        return monitor;
    }

    public String getOriginalId() {
        return originalId;
    }

    public int getOriginalType() {
        return originalType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public int getRequestTimeout() {
        return requestTimeout;
    }

    public String getTtid() {
        return ttid;
    }

    public boolean getUseDBPersistence() {
        return useDBPersistence;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isSaveWavSwitch() {
        return saveWavSwitch;
    }

    public AdsConfig setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    /**
     * Stores the value that getVolume returns, despite the different name.
     */
    public AdsConfig setAudioVolume(int volume) {
        this.volume = volume;
        return this;
    }

    public AdsConfig setBizType(String bizType) {
        this.bizType = bizType;
        return this;
    }

    public AdsConfig setBrand(String brand) {
        this.brand = brand;
        return this;
    }

    public AdsConfig setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public AdsConfig setEngineEnv(EngineEnv engineEnv) {
        this.mEngineEnv = engineEnv;
        return this;
    }

    /**
     * Besides keeping the logger here, it is passed to the static AdsLog.setAdsLog, so the effect
     * reaches beyond this instance.
     */
    public AdsConfig setLog(IAdsLog adsLog) {
        this.log = adsLog;
        AdsLog.setAdsLog(adsLog);
        return this;
    }

    /**
     * Unlike most setters here, this one does not return this, so it cannot sit inside a chain.
     */
    public void setMAX_MEM_CACHE(int MAX_MEM_CACHE) {
        this.MAX_MEM_CACHE = MAX_MEM_CACHE;
    }

    public void setMonitor(IAdsMonitor monitor) {
        this.monitor = monitor;
    }

    public void setOriginalId(String originalId) {
        this.originalId = originalId;
    }

    public void setOriginalType(int originalType) {
        this.originalType = originalType;
    }

    public AdsConfig setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    /**
     * 设置数据请求超时时间，单位为毫秒
     *
     * @param requestTimeout 毫秒值
     */
    public void setRequestTimeout(int requestTimeout) {
        this.requestTimeout = requestTimeout;
    }

    public AdsConfig setSaveWavSwitch(boolean saveWavSwitch) {
        this.saveWavSwitch = saveWavSwitch;
        return this;
    }

    /**
     * Stores the value that getTtid returns.
     */
    public AdsConfig setTTID(String ttid) {
        this.ttid = ttid;
        return this;
    }

    public void setUseDBPersistence(boolean useDBPersistence) {
        this.useDBPersistence = useDBPersistence;
    }
}
