// Stand-in for the ANet SDK's global switches (AwcnConfig): the host sets them before the ACCS
// client connects. Only the switch the station sets is kept here.
package anet.channel;

public class AwcnConfig {
    private static volatile boolean accsSessionCreateForbiddenInBg = true;

    public static void setAccsSessionCreateForbiddenInBg(boolean forbidden) {
        accsSessionCreateForbiddenInBg = forbidden;
    }

    public static boolean isAccsSessionCreateForbiddenInBg() {
        return accsSessionCreateForbiddenInBg;
    }
}
