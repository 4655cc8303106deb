/*
 * Stand-in for the ACCS push channel SDK's logger switch.
 */
package com.taobao.accs.utl;

public class ALog {

    private static boolean sUseTlog;

    public static void setUseTlog(boolean useTlog) {
        sUseTlog = useTlog;
    }

    public static boolean isUseTlog() {
        return sUseTlog;
    }
}
