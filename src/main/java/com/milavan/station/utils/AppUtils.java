/*
 * Static helpers that collect facts about the device, the app and the build stage: version name
 * and code, channel ID (TTID), the debug flag, app keys and extra data from the SecurityGuard
 * static data store, and a record for feedback. Most of them catch failures and return a default
 * (empty, 0, -1, "0", null or a fixed TTID) instead of throwing. The only shared state is a cached
 * version name, filled by the first lookup that succeeds.
 */
package com.milavan.station.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.foundation.toolkit.net.NetworkUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.init.ClientFactory;
import com.milavan.station.init.Stage;
import com.milavan.station.api.IFeedbackAPI;
import com.milavan.station.ocr.calibrate.CipherHelper;
import com.milavan.station.utils.operation.WengerStationUtils;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import java.net.InetAddress;

public class AppUtils {

    public static final String TAG = "AppUtils";
    public static final String STATION_TAG = "CNSTATION";
    public static final String MILAVAN_GROUP_NAME = "android_milavan_station_app";
    public static final String HEX_UTIL_KEY = "HEX_UTIL_KEY";
    /**
     * Filled by getAppVerName. It stays empty after a failed lookup, so the next call tries again.
     */
    private static String verName = "";

    /**
     * 初始化应用信息
     */
    @NonNull
    public static IFeedbackAPI.FeedAppInfo formatAppInfo(@NonNull Activity context) {

        // A new record is built on every call. netEnv and netIp stay unset when there is no active
        // network or no address is found.
        IFeedbackAPI.FeedAppInfo appInfo = new IFeedbackAPI.FeedAppInfo();

        appInfo.appVersion = getAppVerName(context);

        appInfo.osVersion = Build.VERSION.SDK_INT + "";
        appInfo.osModel = Build.MODEL;

        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                // Yields type and subtype joined by a slash, e.g. "MOBILE/LTE" on a cellular
                // connection.
                appInfo.netEnv = info.getTypeName() + "/" + info.getSubtypeName();
            }
        }

        DisplayMetrics metrics = new DisplayMetrics();
        // This is why an Activity is required: the screen size in pixels comes from its window
        // manager.
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        appInfo.screenWidth = metrics.widthPixels;
        appInfo.screenHeight = metrics.heightPixels;

        InetAddress address = NetworkUtil.GetNetAddress();
        if (address != null) {
            appInfo.netIp = address.getHostAddress();
        }

        appInfo.appName = "菜鸟驿站Android无线工作台";

        // From API 26, the serial comes from the replacement Build.getSerial, but only when
        // READ_PHONE_STATE is granted. Otherwise, and on older devices, Build.SERIAL is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                if (PermissionChecker.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    appInfo.machineID = com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getSerial();
                } else {
                    appInfo.machineID = Build.SERIAL;
                }
                String info = "设备序列号：" + appInfo.machineID;
            } catch (Exception e) {
                // Any Exception, checked or not, is printed and may leave machineID unset. Only
                // other throwables, such as Errors, reach the next clause and are rethrown
                // unchanged.
                e.printStackTrace();
            } catch (Throwable t) {
                // the replaced API may throw undeclared checked exceptions
                throw sneakyThrow(t);
            }

        } else {
            appInfo.machineID = Build.SERIAL;
        }
        appInfo.isBrief = false;

        return appInfo;

    }

    /**
     * Returns the cached name when it is non-empty; otherwise it queries the package manager. On
     * NameNotFoundException the cache stays empty and "" is returned. A null versionName is stored
     * and returned, and the lookup is repeated next time, because isEmpty treats null as empty.
     */
    public static String getAppVerName(@NonNull Context ctx) {
        try {
            if (TextUtils.isEmpty(verName)) {
                PackageInfo packageInfo =
                        ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                verName = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * Returns 0 on any failure, including when the named package is not installed.
     */
    public static int getAppVersionCode(Context context, String packName) {
        try {
            return context.getPackageManager().getPackageInfo(packName, 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Stage picks the store index: TEST gives 2, PRE gives 1, ONLINE gives 0. Null or any other
     * stage also falls back to 0.
     */
    public static String getAppkey(Stage stage, Application application) {

        if (Stage.TEST == stage) {
            return getSecurityAppKey(application, 2);
        } else if (Stage.PRE == stage) {
            return getSecurityAppKey(application, 1);
        } else if (Stage.ONLINE == stage) {
            return getSecurityAppKey(application, 0);
        } else {
            return getSecurityAppKey(application, 0);
        }
    }

    /**
     * The same key for the stage as the runtime's {@link com.milavan.station.foundation.constants.Stage}
     * names it (MilavanInitializer.getStage()).
     */
    public static String getAppkey(com.milavan.station.foundation.constants.Stage stage, Application application) {
        // Converts by enum name. A name that has no match in init.Stage makes valueOf throw
        // IllegalArgumentException. Null is passed through and ends up at index 0.
        return getAppkey(stage == null ? null : Stage.valueOf(stage.name()), application);
    }

    public static String getChannelId(@NonNull Context context) {
        String ttid = WengerStationUtils.getTTID(context);
        // A blank TTID falls back to the fixed channel ID.
        return TextUtils.isEmpty(ttid) ? "10005371" : ttid;
    }

    public static boolean getDebugMode(Context context) {
        // True only when the installed build has FLAG_DEBUGGABLE set.
        return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }


    /**
     * Returns null when the store component can't be obtained or the lookup throws.
     * getSecurityExtraData differs: it starts from "0" and lets lookup exceptions escape.
     */
    public static String getExtraData(Context context, String key) {
        IStaticDataStoreComponent staticDataStoreComp = null;
        staticDataStoreComp = getStaticDataStoreComp(context);
        String valueByIndex = null;
        if (staticDataStoreComp != null) {
            try {
                valueByIndex = staticDataStoreComp.getExtraData(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return valueByIndex;
    }


    public static String getSc() {

        return CipherHelper.getAliyunAccessSecret();
    }

    private static String getSecurityAppKey(Application application,
                                            int envirtment) {

        // "0" is returned when the manager or its store is null. Exceptions from getInstance or
        // getAppKeyByIndex are not caught.
        String valueByIndex = "0";

        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(application);

        if (null != securityGuardManager) {
            IStaticDataStoreComponent staticDataStoreComp = securityGuardManager
                    .getStaticDataStoreComp();
            if (null != staticDataStoreComp) {
                valueByIndex = staticDataStoreComp.getAppKeyByIndex(envirtment);
            }
        }
        return valueByIndex;
    }

    public static String getSecurityExtraData(Application application, String key) {
        String valueByIndex = "0";
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(application);

        if (null != securityGuardManager) {
            IStaticDataStoreComponent staticDataStoreComp = securityGuardManager
                    .getStaticDataStoreComp();
            if (null != staticDataStoreComp) {
                valueByIndex = staticDataStoreComp.getExtraData(key);
            }
        }
        return valueByIndex;
    }

    /**
     * An exception from getInstance is printed and gives null. Exceptions from
     * getStaticDataStoreComp itself still propagate.
     */
    private static IStaticDataStoreComponent getStaticDataStoreComp(Context context) {
        SecurityGuardManager securityGuardManager;
        try {
            securityGuardManager =
                    SecurityGuardManager.getInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (null != securityGuardManager) {
            return securityGuardManager.getStaticDataStoreComp();
        }
        return null;
    }

    public static String getTTID(@NonNull Context context) {
        try {
            // Any exception from the client factory leads to the fixed default TTID returned
            // below.
            String ttid = ClientFactory.getInstance().getTTID(context);
            String info = "getTTID:" + ttid;
            return ttid;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "10005371@station_android_5.1.3.6";
    }

    public static String getTTSKey() {
        return CipherHelper.getAliyunAccessKey();
    }

    /**
     * Returns -1 when the context or package manager is null or the package isn't found. Package
     * info is fetched twice: once to check for null and once to read the code.
     */
    public static int getVerCode(@Nullable Context context) {
        int verCode = -1;
        try {
            if (context != null && context.getPackageManager() != null) {
                if (context.getPackageManager().getPackageInfo(context.getPackageName(), 0) != null) {
                    verCode = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0).versionCode;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return verCode;
    }


    /**
     * Any TTID containing 10005371 counts. This includes getTTID's fixed fallback, so a failing
     * client factory also makes this return true.
     */
    public static boolean isBaqiangVersion(@NonNull Context context) {
        String ttid = getTTID(context);
        if (TextUtils.isEmpty(ttid)) {
            return false;
        }

        return ttid.contains("10005371");
    }

    /**
     * 是否是全面屏PDA
     * 注意样式和状态栏的设置
     */
    public static boolean isFullScreenPDAVersion(@NonNull Context context) {
        String MODEL = Build.MODEL;
        String BRAND = Build.BRAND;
        // Both device checks need the model to be exactly "BA1". The brand is compared
        // lower-cased, so "SUNMI" or "ZLTD" also match. The context argument is not read.
        boolean isZhongXinWei = !TextUtils.isEmpty(MODEL) && MODEL.equals("BA1") &&
                        !TextUtils.isEmpty(BRAND) && BRAND.toLowerCase().equals("sunmi");
        boolean isZhongLiang = !TextUtils.isEmpty(MODEL) && MODEL.equals("BA1") &&
                        !TextUtils.isEmpty(BRAND) && BRAND.toLowerCase().equals("zltd");
        return isZhongXinWei || isZhongLiang;
    }

    public static boolean isHaveSIMCard(Context context) {

        try {
            // Devices that are not the Baqiang version are reported as having a SIM without any
            // check.
            if (!MilavanRuntime.getInstance().isBaqiangVersion())
                return true;

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // 获取手机插入SIM卡的状态，如：已插入，位插入等。
            TLogWrapper.loge("isHaveSIMCard", "", "tm.getSimState(): " + tm.getSimState());
            // Only SIM_STATE_READY counts. Absent, locked or unknown states, and any exception,
            // give false.
            if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            TLogWrapper.loge("isHaveSIMCard", "", "e.message: " + e.getMessage());
        }

        return false;
    }

    /**
     * Only tests whether the package exists; the PackageInfo itself is not used.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packagename,
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public static String getAppTTSKeys() {
        return "nls-service";
    }

    public static String getAppTag() {
        return STATION_TAG;
    }

    public static String getVoiceAppKey() {

        return "nls-service-streaming";
    }

    /**
     * Rethrows the argument unchanged through an erased cast. The declared return type lets
     * formatAppInfo write throw sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
