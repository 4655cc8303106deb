/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane.config;

import android.app.Application;

/** Process-wide WindVane settings. */
public class GlobalConfig {
    public static Application context;
    public static EnvEnum env = EnvEnum.ONLINE;
    public static String zType;
    public static String ttid;
    public static String appKey;
    public static String appTag;
    public static String appVersion;
}
