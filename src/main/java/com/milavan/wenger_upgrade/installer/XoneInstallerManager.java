/*
 * Routes install operations to Installer objects chosen by app type and app name. Lookup first
 * tries an installer registered for the exact type and name, then falls back to the default for
 * the type; if neither exists, support is false, version is "0.0.0" and every step returns false.
 * executeStep maps step names to installer calls. One instance is created eagerly, and both
 * registries are plain HashMaps without synchronisation.
 */
package com.milavan.wenger_upgrade.installer;

import android.content.Context;

import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class XoneInstallerManager {

    private final static String TAG = "Xone|InstallerManager";

    /**
     * Step names matched by executeStep; note the check step is spelled "health".
     */
    public static final String CHECK = "health";
    public static final String INSTALL = "install";
    public static final String START = "start";
    public static final String STOP = "stop";

    /**
     * Keyed by String.valueOf(appType), so type 4 is stored under "4".
     */
    private final Map<String, Installer> defaultInstaller = new HashMap<>();
    /**
     * Keyed "appType-appName", e.g. type 4 with name "printer" becomes "4-printer".
     */
    private final Map<String, Installer> appInstaller = new HashMap<>();

    private Context mContext;

    private static final XoneInstallerManager ourInstance = new XoneInstallerManager();

    public static XoneInstallerManager getInstance() {
        return ourInstance;
    }

    public static void initInstaller(Context context) {
        getInstance().init(context);

        // The context is stored first, then SubInstaller becomes the fallback for app type 4.
        getInstance().registerDefaultInstaller(4L, new SubInstaller());
    }

    private XoneInstallerManager() {
    }

    public void init(Context context) {
        this.mContext = context;
    }

    public boolean obtainSupport(long appType, String appName, String appId, String extra) {
        Installer installer = searchInstaller(appType, appName);
        if (installer == null) {
            return false;
        }

        // The appId argument is passed as the installer's version parameter.
        boolean result = installer.obtainSupport(appName, appId, extra);

        WLog.i(TAG, "obtainSupport appType: " + appType + " appName: " + appName + " version: " + appId + " contextJson: " + extra + " support: " + result);

        return result;
    }

    public String obtainVersion(long appType, String appName, String extra) {
        Installer installer = searchInstaller(appType, appName);
        if (installer == null) {
            // "0.0.0" stands in when no installer exists for the type and name.
            return "0.0.0";
        }

        String version = installer.obtainVersion(appName, extra);

        WLog.i(TAG, "obtainVersion appType: " + appType + " appName: " + appName + " version: " + version + " contextJson: " + extra);

        return version;
    }

    public boolean executeStep(String step, long appType, String appName, String appId, String key, String extra) {
        Installer installer = searchInstaller(appType, appName);
        if (installer == null) {
            WLog.i(TAG, String.format("executeStep actionName:%s, appType:%s, appName:%s, version:%s, filePath:%s, contextJson:%s installer is NULL.", step, appType, appName, appId, key, extra));
            return false;
        }

        boolean result = false;

        // A step matching no case leaves result false without calling the installer; a null step
        // throws NullPointerException from the string switch.
        switch (step) {
            case CHECK:
                result = installer.executeCheck(appName, appId, key, extra);
                break;
            case STOP:
                result = installer.executeStop(appName, appId, key, extra);
                break;
            case START:
                result = installer.executeStart(appName, appId, key, extra);
                break;
            case INSTALL:
                result = installer.executeInstall(appName, appId, key, extra);
                break;
        }

        WLog.i(TAG, String.format("executeStep actionName:%s, appType:%s, appName:%s, version:%s, filePath:%s, contextJson:%s, result:%s", step, appType, appName, appId, key, extra, result));

        return result;
    }

    /**
     * 注册默认升级安装器
     */
    public void registerDefaultInstaller(long appType, Installer installer) {
        if (installer == null) {
            WLog.e(TAG, "registerDefaultInstaller error");
            return;
        }

        // Registering again for the same type replaces the earlier default.
        defaultInstaller.put(String.valueOf(appType), installer);
    }

    /**
     * 注册升级安装器
     */
    public void registerInstaller(long appType, String appName, Installer installer) {
        if (StringUtil.isNull(appName) || installer == null) {
            WLog.e(TAG, "registerInstaller error");
            return;
        }

        // Null or empty names are rejected above, so every key has a non-empty name part; a repeat
        // key replaces the old installer.
        String key = appType + "-" + appName;
        appInstaller.put(key, installer);
    }

    private Installer searchInstaller(long appType, String appName) {
        // Example: type 4 and "printer" first try "4-printer", then the default under "4".
        String key = appType + "-" + appName;
        Installer installer = appInstaller.get(key);
        if (installer != null) {
            return installer;
        }

        WLog.i(TAG, "appType: " + appType + " appName: " + appName + " use default installer");

        // Returns null when no default is registered for the type, which callers turn into their
        // fallback results.
        return defaultInstaller.get(String.valueOf(appType));
    }
}
