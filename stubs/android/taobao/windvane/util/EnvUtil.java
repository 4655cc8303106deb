/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane.util;

import android.content.pm.ApplicationInfo;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.GlobalConfig;

public class EnvUtil {
    /** True outside the online environment. */
    public static boolean isDebug() {
        return GlobalConfig.env != EnvEnum.ONLINE;
    }

    public static boolean isAppDebug() {
        return GlobalConfig.context != null
                && (GlobalConfig.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
