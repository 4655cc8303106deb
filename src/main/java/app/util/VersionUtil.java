/*
 * Looks up an installed package's versionName through the application's package manager. It
 * returns an empty string when no application context exists or the lookup fails.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.milavan.station.MilavanApplication;

/**
 * 获取版本号，依赖MilavanApplication提供的context
 */
public class VersionUtil {

    private static final String tag = "h";

    public static String getVersionName(String pkgName) {
        Context ctx = MilavanApplication.getInstance();
        if (ctx == null) {
            return "";
        }
        try {
            return ctx.getPackageManager().getPackageInfo(pkgName, 0).versionName;
        }catch (PackageManager.NameNotFoundException e) {
            LogUtil.d(tag, "getVersion NameNotFoundException : " + e.getMessage());
        }catch (Exception e) {
            LogUtil.d(tag, "getVersion: " + e.getMessage());
        }catch (Throwable e){
            LogUtil.d(tag, "throwable");
        }
        return "";
    }
}
