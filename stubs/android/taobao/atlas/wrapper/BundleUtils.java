// Stand-in for the Atlas bundle helpers (host framework, served by no registry): process names,
// the installed version record in "atlas_configs" (what AtlasApplicationDelegate compares on the
// next start), and the auto-start bundles, of which this app has none.
package android.taobao.atlas.wrapper;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.Log;

public class BundleUtils {

    public static String[] autoStartBundles = new String[0];

    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static boolean isMainProcess(Context context, String processName) {
        return context.getPackageName().equals(processName);
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Records the installed version, so the next start sees no new install. */
    public static void updateVersionInfo(Context context) {
        PackageInfo info = getPackageInfo(context);
        SharedPreferences.Editor editor = context.getSharedPreferences("atlas_configs", Context.MODE_PRIVATE).edit();
        editor.putInt("last_version_code", info.versionCode);
        editor.putString("last_version_name", info.versionName);
        editor.commit();
    }

    /** Keeps the new version's bundle baseline. */
    public static void onNewVersionInstalled(Context context) {
        BundleBaseline.getInstance().saveBaselineInfo();
    }

    public static void onAutoStartFinished(Application application) {
        Log.i("BundleUtils", "auto-start bundles done");
    }
}
