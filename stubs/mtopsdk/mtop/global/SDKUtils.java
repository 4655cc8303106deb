// Stand-in for the Mtop gateway SDK's global helpers.
package mtopsdk.mtop.global;

public class SDKUtils {
    public static void registerTtid(String ttid) {
        SDKConfig.getInstance().setGlobalTtid(ttid);
    }
}
