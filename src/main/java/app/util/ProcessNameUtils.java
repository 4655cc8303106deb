/*
 * Finds the name of the current process and caches it in a static field. Three sources are tried
 * in order: the platform call on API 28 and later, the kernel cmdline file for this pid, then the
 * ActivityManager list of running processes. The first non-empty answer is cached and returned.
 * isCurrentProcess and isMainProcess compare against that name.
 */
package app.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public final class ProcessNameUtils {

    private static String cachedProcessName;

    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        String tmp = getProcessNameFromSdk();
        if (!TextUtils.isEmpty(tmp)) {
            cachedProcessName = tmp;
            return tmp;
        }

        tmp = getProcessNameFromProc();
        if (!TextUtils.isEmpty(tmp)) {
            cachedProcessName = tmp;
            return tmp;
        }

        tmp = getProcessNameFromActivityManager(context);
        if (!TextUtils.isEmpty(tmp)) {
            cachedProcessName = tmp;
            return tmp;
        }

        // Reached only when every source failed, so the result is null or empty.
        return cachedProcessName;
    }

    private static String getProcessNameFromSdk() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }

        return null;
    }

    private static String getProcessNameFromActivityManager(Context context) {
        // A null context disables only this last source.
        if (context == null) {
            return null;
        }

        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }

        List<ActivityManager.RunningAppProcessInfo> infoList = manager.getRunningAppProcesses();
        if (infoList == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo process : infoList) {
            if (process != null && process.pid == pid) {
                return process.processName;
            }
        }

        return null;
    }

    private static String getProcessNameFromProc() {
        int pid = android.os.Process.myPid();
        String path = "/proc/" + pid + "/cmdline";
        // The file is read once, at most 1024 bytes. A failed open or read leaves len at 0, and
        // end of file gives -1; both lead to null.
        byte[] buffer = new byte[1024];
        FileInputStream fis = null;
        int len = 0;
        try {
            fis = new FileInputStream(path);
            len = fis.read(buffer);
        } catch (Exception e) {
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // trim also strips trailing NUL characters, since they sort below the space character.
        return len > 0 ? new String(buffer, 0, len).trim() : null;
    }


    public static boolean isCurrentProcess(Context context, String processName) {
        String cur = getProcessName(context);
        // The match ignores case, and a null name never matches.
        return processName != null && processName.equalsIgnoreCase(cur);
    }

    public static boolean isMainProcess(Context context) {
        // Unlike getProcessName, this needs a non-null context.
        return isCurrentProcess(context, context.getPackageName());
    }
}
