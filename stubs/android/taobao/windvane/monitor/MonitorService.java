/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane.monitor;

/** Optional bridge and page monitors; none is registered unless the app sets one. */
public class MonitorService {
    public interface JsBridgeMonitor {
        void didCallBackAtURL(String pluginName, String action, String result, String url);

        void didFireEvent(String eventName, String url);
    }

    public interface PageMonitor {
        void didExitAtTime(String url, long time);
    }

    private static JsBridgeMonitor sJsBridgeMonitor;
    private static PageMonitor sPageMonitor;

    public static JsBridgeMonitor getJsBridgeMonitor() {
        return sJsBridgeMonitor;
    }

    public static void registerJsBridgeMonitor(JsBridgeMonitor monitor) {
        sJsBridgeMonitor = monitor;
    }

    public static PageMonitor getPageMonitor() {
        return sPageMonitor;
    }

    public static void registerPageMonitor(PageMonitor monitor) {
        sPageMonitor = monitor;
    }
}
