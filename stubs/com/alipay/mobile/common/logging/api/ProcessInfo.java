// Stand-in for the mPaaS logging API's process facts (not served by any registry): read from the
// running process (its name from /proc/self/cmdline) and the application's package name.
package com.alipay.mobile.common.logging.api;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.FileInputStream;

public class ProcessInfo {
    private String processName;

    public String getProcessName() {
        if (processName == null) {
            processName = readProcessName();
        }
        return processName;
    }

    /** "main" for the main process, else the part after the ':' of the process name. */
    public String getProcessAlias() {
        String name = getProcessName();
        int index = name == null ? -1 : name.indexOf(':');
        return index < 0 ? "main" : name.substring(index + 1);
    }

    public boolean isMainProcess() {
        String name = getProcessName();
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        if (name == null || context == null) {
            return true;
        }
        return name.equals(context.getPackageName());
    }

    public boolean isLiteProcess() {
        return getProcessAlias().startsWith("lite");
    }

    private static String readProcessName() {
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buffer, 0, end, "UTF-8").trim() : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
