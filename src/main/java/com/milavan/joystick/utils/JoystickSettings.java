/*
 * Holds joystick flags in volatile static fields, read by the getters and changed by the setters.
 * load must run to pick up stored values; until then each flag reads its default of true.
 */
package com.milavan.joystick.utils;

import com.milavan.joystick.GtJoystick;

public class JoystickSettings {

    private interface Keys {
        /**
         * 护航功能开关(enable guardian)，用于控制是否开启护航功能。
         */
        String ENABLE_GUARDIAN = "enable_guardian";
        /**
         * 是否第一次切换到遥控器控制。
         */
        String FIRST_TIME_TO_REMOTER = "first_time_to_remoter";
    }

    private volatile static boolean enableGuardian = true;
    private volatile static boolean firstTimeToRemoter = true;
    private volatile static boolean guardianFeatureEnable = true;

    public static boolean isEnableGuardian() {
        return enableGuardian;
    }

    public static boolean isFirstTimeToRemoter() {
        return firstTimeToRemoter;
    }

    public static boolean isGuardianFeatureEnable() {
        return guardianFeatureEnable;
    }

    public static void load() {
        // Without guardian-status persistence the stored value is ignored and the switch resets to
        // on at every load.
        if (GtJoystick.getLaunchParams().isGuardianStatusPersistence()) {
            enableGuardian = SharedPrefUtils.instance().getBoolean(Keys.ENABLE_GUARDIAN, true);
        } else {
            enableGuardian = true;
        }
        firstTimeToRemoter = SharedPrefUtils.instance().getBoolean(Keys.FIRST_TIME_TO_REMOTER, true);
    }

    public static void setEnableGuardian(boolean enableGuardian) {
        // The in-memory value always changes, but it reaches storage only when persistence is
        // enabled, matching how load reads it.
        if (GtJoystick.getLaunchParams().isGuardianStatusPersistence()) {
            SharedPrefUtils.instance().putBoolean(Keys.ENABLE_GUARDIAN, enableGuardian);
        }
        JoystickSettings.enableGuardian = enableGuardian;
    }

    public static void setFirstTimeToRemoter(boolean firstTimeToRemoter) {
        SharedPrefUtils.instance().putBoolean(Keys.FIRST_TIME_TO_REMOTER, firstTimeToRemoter);
        JoystickSettings.firstTimeToRemoter = firstTimeToRemoter;
    }

    /**
     * Kept in memory only and never loaded, so it returns to true when the process restarts.
     */
    public static void setGuardianFeatureEnable(boolean guardianFeatureEnable) {
        JoystickSettings.guardianFeatureEnable = guardianFeatureEnable;
    }
}
