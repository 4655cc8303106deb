/*
 * Stand-in for TLog's remote diagnose commands. Commands arrive over the push channel, which has
 * no server here, so none are ever registered to run.
 */
package com.taobao.tlog.remote;

public class TLogDiagnose {

    private static boolean sInitialized;

    public static void init() {
        sInitialized = true;
    }
}
