// Stand-in for the ANet SDK's logger switch: whether network-layer logs go through TLog.
package anet.channel.util;

public class ALog {
    private static volatile boolean useTlog = true;

    public static void setUseTlog(boolean use) {
        useTlog = use;
    }

    public static boolean isUseTlog() {
        return useTlog;
    }
}
