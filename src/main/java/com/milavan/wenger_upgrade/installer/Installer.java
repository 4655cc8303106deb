package com.milavan.wenger_upgrade.installer;

/**
 * Carries out the steps of an upgrade plan for one kind of app: support and version queries, then
 * check, install, start and stop.
 */
public interface Installer {
    boolean obtainSupport(String appName, String version, String contextJson);

    String obtainVersion(String appName, String contextJson);

    boolean executeCheck(String appName, String version, String key, String contextJson);

    boolean executeInstall(String appName, String version, String key, String contextJson);

    boolean executeStart(String appName, String version, String key, String contextJson);

    boolean executeStop(String appName, String version, String key, String contextJson);
}
