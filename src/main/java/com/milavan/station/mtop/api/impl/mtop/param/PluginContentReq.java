/*
 * A plain bean whose fields each have one getter and one setter that store or return the value
 * unchanged, with no checks. An object whose setters were never called holds null strings and zero
 * numbers.
 */
package com.milavan.station.mtop.api.impl.mtop.param;

import java.io.Serializable;

/**
 * One installed package as reported to the server: where it lives, its entry class, name,
 * version and install times.
 */
public class PluginContentReq implements Serializable {
    /**
     * Stored exactly as given; the path is not checked or normalised.
     */
    private String baseResourcePath;
    private String className;
    private String packageName;
    /**
     * Stays 0 when never set, so a zero here can mean either unset or a real zero.
     */
    private int versionCode;
    private String versionName;
    /**
     * A long that stays 0 until set; nothing here converts it, so its unit is whatever the caller
     * stores.
     */
    private long firstInstallTime;
    /**
     * Set and read independently of firstInstallTime; the order of the two times is not enforced.
     */
    private long lastUpdateTime;

    public String getBaseResourcePath() {
        return baseResourcePath;
    }

    public void setBaseResourcePath(String baseResourcePath) {
        this.baseResourcePath = baseResourcePath;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
