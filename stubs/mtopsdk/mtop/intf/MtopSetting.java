// Stand-in for the Mtop gateway SDK's static settings. Only what reaches the gateway call has an
// effect: the app version and per-instance headers ("HEADER" params).
package mtopsdk.mtop.intf;

import mtopsdk.mtop.global.SDKConfig;

public class MtopSetting {
    private static volatile String xOrangeQ;

    public static void setAppVersion(String appVersion) {
        SDKConfig.getInstance().setGlobalAppVersion(appVersion);
    }

    /** The stand-in signs nothing, so the key indexes are not used. */
    public static void setAppKeyIndex(int onlineIndex, int dailyIndex) {
    }

    public static void setParam(String instanceId, String type, String key, String value) {
        if ("HEADER".equals(type) && key != null && value != null) {
            Mtop.instance(instanceId, null).getMtopConfig().mtopGlobalHeaders.put(key, value);
        }
    }

    /** Sent as the x-orange-q header with every call. */
    public static void setXOrangeQ(String value) {
        xOrangeQ = value;
    }

    public static String getXOrangeQ() {
        return xOrangeQ;
    }
}
