/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane;

import android.app.Application;
import android.content.Context;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.util.Logger;

/** WindVane's entry: environment, log switch and app identity. */
public class WindVaneSDK {
    private static volatile boolean sInitialized;

    public static void openLog(boolean open) {
        Logger.setLogEnabled(open);
    }

    public static void setEnvMode(EnvEnum env) {
        if (env != null) {
            GlobalConfig.env = env;
        }
    }

    public static void init(Context context, WVAppParams params) {
        if (context == null || params == null) {
            throw new IllegalArgumentException("init error, context or params is null");
        }
        if (context.getApplicationContext() instanceof Application) {
            GlobalConfig.context = (Application) context.getApplicationContext();
        }
        GlobalConfig.ttid = params.ttid;
        GlobalConfig.appKey = params.appKey;
        GlobalConfig.appTag = params.appTag;
        GlobalConfig.appVersion = params.appVersion;
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
