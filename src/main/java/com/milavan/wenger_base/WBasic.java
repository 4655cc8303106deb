/*
 * Holds process-wide static state for the base library: the application context, an identity
 * provider, an app name and a space code. init stores the application context and then sets up
 * several helpers in a fixed order, guarded by a flag so that later calls return at once. The
 * identity getters delegate to the current BasicProvider, which starts as DefaultProvider and can
 * be replaced. Activation is judged from that provider's secret.
 */
package com.milavan.wenger_base;

import android.app.Application;
import android.content.Context;

import com.milavan.wenger_base.basic.BasicProvider;
import com.milavan.wenger_base.basic.DefaultProvider;
import com.milavan.wenger_base.config.IOTAppConfig;
import com.milavan.wenger_base.log.LogProvider;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.network.MTopHelper;
import com.milavan.wenger_base.utils.LifeCricleHelper;
import com.milavan.wenger_base.utils.ScheduleManager;
import com.milavan.wenger_base.utils.StorageUtil;
import com.milavan.wenger_base.utils.StringUtil;
import com.milavan.wenger_base.utils.TelephonyUtils;

public class WBasic {

    /**
     * Holds the application context, not the caller's context; it stays null until init runs, so
     * getContext returns null before then.
     */
    private static Context sContext;
    /**
     * Starts as DefaultProvider so the getters work before setBasicProvider is called.
     */
    private static BasicProvider sUniqueIdProvider = new DefaultProvider();
    /**
     * Set only after every helper init has returned; if one throws, the flag stays false and a
     * later init call repeats all the steps.
     */
    private static boolean isInited = false;
    private static String appName = "";
    private static String digitalSpaceCode = "";

    public static String getAppName() {
        return appName;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getDigitalSpaceCode() {
        return digitalSpaceCode;
    }

    public static String getProductCode() {
        return sUniqueIdProvider.getProductCode();
    }

    public static String getUniqueId() {
        return sUniqueIdProvider.getUniqueId();
    }

    public static String getUniqueSecret() {
        return sUniqueIdProvider.getUniqueSecret();
    }

    public static void init(Context context) {

        if (isInited) {
            return;
        }
        sContext = context.getApplicationContext();
        // Casts the application context to Application; a ClassCastException here leaves isInited
        // false.
        LifeCricleHelper.init((Application) sContext);
        IOTAppConfig.init(sContext);
        StorageUtil.getInstance().init(sContext);
        MTopHelper.initialize(sContext);
        TelephonyUtils.init(sContext);
        ScheduleManager.getInstance().init(sContext);

        isInited = true;
    }

    /**
     * Depends on whichever provider is current, so it can change after setBasicProvider.
     */
    public static boolean isActivated() {
        return !StringUtil.isNull(getUniqueSecret());
    }


    public static void setAppName(String name) {
        appName = name;
    }

    public static void setBasicProvider(BasicProvider provider) {
        // A null provider is ignored and the current one is kept.
        if (provider != null) {
            sUniqueIdProvider = provider;
        }
    }

    public static void setDigitalSpaceCode(String code) {
        digitalSpaceCode = code;
    }

    public static void setLogProvider(LogProvider provider) {
        // A null provider is ignored, so WLog keeps whatever it had before.
        if (provider != null) {
            WLog.init(provider);
        }
    }
}
