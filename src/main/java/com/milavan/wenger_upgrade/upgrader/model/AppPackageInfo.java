package com.milavan.wenger_upgrade.upgrader.model;

/**
 * A package the platform offers: its version and release note.
 */
public class AppPackageInfo {
    public String appId;
    public String appVersion;
    public String releaseNote;
}
