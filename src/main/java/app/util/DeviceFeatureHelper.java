/*
 * Static helpers over AppUtils, VersionUtil, MilavanRuntime, OrangeConfigUtil and Android system
 * APIs. Most of them are plain aliases that forward to one underlying check. The device kind comes
 * from two sources: the Context variants and the no-argument isPdaDevice read the installed build
 * type, while hasHardwareKeyboard and isRotate90Device read the hardware configuration and the
 * model. Switches come from remote config keys in the "common" namespace or from shared
 * preferences, and each one has its own default.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.init.MilavanInitializer;
import com.milavan.station.foundation.constants.Stage;
import com.milavan.station.navigation.Nav;
import com.milavan.station.utils.AppUtils;
import com.milavan.station.utils.VersionUtil;

/**
 * App and device facts under the names the callers use: version, ttid, app keys, the kind of
 * device (scanner PDA, full-screen PDA, hardware keyboard) and a few switches.
 */
public class DeviceFeatureHelper extends AppUtils {

    /**
     * getAppVersion, getAppVersionName and getVersionName all return the same AppUtils version
     * name.
     */
    public static String getAppVersion(Context context) {
        return getAppVerName(context);
    }

    public static String getAppVersionName(Context context) {
        return getAppVerName(context);
    }

    public static String getVersionName(Context context) {
        return getAppVerName(context);
    }

    public static int getVersionCode(Context context, String packageName) {
        return getAppVersionCode(context, packageName);
    }

    public static String getTtid(Context context) {
        return getTTID(context);
    }

    /** The ttid a request is built with. */
    public static String getConfig(Context context) {
        return getTTID(context);
    }

    public static String getOnlineAppKey(Stage stage, Application application) {
        // Maps the foundation Stage to the init Stage by constant name, so both enums must declare
        // the same names, because valueOf throws IllegalArgumentException for an unknown name. A
        // null stage is passed on as null.
        return getAppkey(stage == null ? null : com.milavan.station.init.Stage.valueOf(stage.name()), application);
    }

    public static String getAppKey(Stage stage, Application application) {
        return getOnlineAppKey(stage, application);
    }

    public static String getConfigValue(Application application, String key) {
        return getSecurityExtraData(application, key);
    }

    /** The value of the stage the app runs in, or of the given one before it is known. */
    public static String getEnvironment(Stage defaultStage, Application application) {
        // The initializer's stage wins. defaultStage is used only while that stage is null, and it
        // must then be non-null itself, or getValue throws.
        Stage stage = MilavanInitializer.getInstance(application).getStage();
        return (stage != null ? stage : defaultStage).getValue();
    }

    /** A string meta-data value of the application, or null. */
    public static String getMetaData(Context context, String key) {
        // Any exception, such as a package that cannot be found, is printed and gives null, the
        // same as a missing or null key.
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                // Values that are not strings come back as text; for example, an integer 5 is
                // returned as "5".
                return String.valueOf(metaData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getDeviceCode(Context context) {
        return DeviceIdStore.readPrimaryId(context);
    }

    public static String getSourceFrom(Context context) {
        return MilavanRuntime.getInstance().getSourceFrom();
    }

    /**
     * Both comparison names forward to VersionUtil.compareVersion, and the sign of the result
     * follows that method.
     */
    public static int compareVersion(String version1, String version2) {
        return VersionUtil.compareVersion(version1, version2);
    }

    public static int compareVersions(String version1, String version2) {
        return VersionUtil.compareVersion(version1, version2);
    }

    public static boolean isInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    public static boolean isDebugEnabled(Context context) {
        return getDebugMode(context);
    }

    public static boolean isBaqiangDevice(Context context) {
        return isBaqiangVersion(context);
    }

    public static boolean isFullScreenPdaDevice(Context context) {
        return isFullScreenPDAVersion(context);
    }

    /**
     * A PDA is either a scanner build or a full-screen PDA build; isSpecialDevice makes the same
     * check.
     */
    public static boolean isPdaDevice(Context context) {
        return isBaqiangVersion(context) || isFullScreenPDAVersion(context);
    }

    /**
     * This variant takes no context and reads the same two facts from MilavanRuntime instead of
     * AppUtils.
     */
    public static boolean isPdaDevice() {
        return MilavanRuntime.getInstance().isBaqiangVersion() || MilavanRuntime.getInstance().isFullScreenPDAVersion();
    }

    /** The hardware itself has keys (a scanner PDA), whatever the installed build says. */
    public static boolean isBaqiangHardware(Context context) {
        // The context is not used; the answer comes only from the system keyboard configuration.
        return hasHardwareKeyboard();
    }

    public static boolean hasHardwareKeyboard() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        // Both NOKEYS and UNDEFINED count as no keyboard, so only a reported key type such as
        // QWERTY or 12-key returns true.
        return configuration.keyboard != Configuration.KEYBOARD_NOKEYS
                && configuration.keyboard != Configuration.KEYBOARD_UNDEFINED;
    }

    public static boolean hasHardKeyboard() {
        return hasHardwareKeyboard();
    }

    public static boolean isHardKeyboard() {
        return hasHardwareKeyboard();
    }

    /** The vendor property broadcasts are understood by scanner PDAs only. */
    public static boolean isSupported() {
        return isPdaDevice();
    }

    /** Scanner cameras keep their zoom; others are zoomed back out. */
    public static boolean isCompatible() {
        return isPdaDevice();
    }

    /** Full-screen PDAs deliver the camera image turned by 90 degrees. */
    public static boolean isRotate90Device() {
        // Only the model string decides, and a null model gives false.
        return Build.MODEL != null && Build.MODEL.contains("BA1");
    }

    public static boolean isSpecialDevice(Context context) {
        return isBaqiangVersion(context) || isFullScreenPDAVersion(context);
    }

    /** Dialling is possible: the device has telephony and a ready SIM card. */
    public static boolean isDeviceSupported(Context context) {
        // Both conditions must hold, and a device without the telephony feature returns false
        // before the SIM card is checked.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                && isHaveSIMCard(context);
    }

    /** The soft keyboard setting of the settings screen (shown unless turned off). */
    public static boolean isShowKeyboard() {
        return SharedPreUtils.getInstance(MilavanRuntime.getInstance().getApplication())
                .getBooleanStorage("KEY_SHOW_KEYBOARD", true);
    }

    public static boolean isSoftKeyBoardHideEnabled() {
        // The remote switch defaults to on when no value is configured.
        return OrangeConfigUtil.getConfig("common", "soft_keyboard_hide_enable", true);
    }

    public static boolean isRegisterCheckSkipped() {
        // The remote switch defaults to off, so the register check runs unless it is configured
        // otherwise.
        return OrangeConfigUtil.getConfig("common", "skip_register_device_check", false);
    }

    public static boolean isZytDevice() {
        // The brand is compared ignoring case against both spellings, and a null brand gives
        // false.
        return "zyt".equalsIgnoreCase(Build.BRAND) || "zhuoyitong".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isZhuoyitongDevice() {
        return isZytDevice();
    }

    public static boolean isZytEnabled(Context context) {
        // The context is not used; the remote switch "zyt_enable" defaults to off, and isZytUser
        // and isZhuoyitongMode read the same switch.
        return OrangeConfigUtil.getConfig("common", "zyt_enable", false);
    }

    public static boolean isZytUser(Context context) {
        return isZytEnabled(context);
    }

    public static boolean isZhuoyitongMode(Context context) {
        return isZytEnabled(context);
    }

    public static boolean openUrl(Context context, String url) {
        // Returns whatever Nav reports for the navigation; openLink gives the same result.
        return Nav.from(context).toUri(url);
    }

    public static boolean openLink(Context context, String url) {
        return openUrl(context, url);
    }
}
