/*
 * Adapts the Installer interface to SubInstallerManager: each method forwards its arguments
 * unchanged and returns the manager's result. XoneInstallerManager registers an instance as the
 * default installer for app type 4, so lookups of that type with no named installer end up here.
 */
package com.milavan.wenger_upgrade.installer;

import com.milavan.wenger_upgrade.sub.SubInstallerManager;

public class SubInstaller implements Installer {
    @Override
    public boolean obtainSupport(String appName, String version, String contextJson) {
        // Holds no state, so one instance can serve every app name.
        return SubInstallerManager.getInstance().obtainSupport(appName, version, contextJson);
    }

    @Override
    public String obtainVersion(String appName, String contextJson) {
        return SubInstallerManager.getInstance().obtainVersion(appName, contextJson);
    }

    @Override
    public boolean executeCheck(String appName, String version, String key, String contextJson) {
        return SubInstallerManager.getInstance().executeCheck(appName, version, key, contextJson);
    }

    @Override
    public boolean executeInstall(String appName, String version, String key, String contextJson) {
        return SubInstallerManager.getInstance().executeInstall(appName, version, key, contextJson);
    }

    @Override
    public boolean executeStart(String appName, String version, String key, String contextJson) {
        return SubInstallerManager.getInstance().executeStart(appName, version, key, contextJson);
    }

    @Override
    public boolean executeStop(String appName, String version, String key, String contextJson) {
        return SubInstallerManager.getInstance().executeStop(appName, version, key, contextJson);
    }
}
