/*
 * Thin static facade that forwards to WBasic, IOTAppConfig and WLog, so callers can set up the
 * library, switch environment and set the ttid from one class.
 */
package com.milavan.wenger_base;

import android.content.Context;

import com.milavan.wenger_base.config.IOTAppConfig;
import com.milavan.wenger_base.log.LogProvider;
import com.milavan.wenger_base.log.WLog;

public class WengerBase {

    public static void changeMTOPEnv(int env) {
        IOTAppConfig.changeEnvAndSave(env);
    }

    public static void init(Context context) {
        WBasic.init(context);
    }

    public static void setLogProvider(LogProvider provider) {
        if (provider != null) {
            WLog.init(provider);
        }
    }

    public static void setTtid(String ttid) {
        IOTAppConfig.setTtid(ttid);
    }
}
