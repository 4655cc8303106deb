// Stand-in for the ANet SDK's AMDC (route dispatch) runtime parameters: values the host sets for
// route lookups. No dispatch server is asked here; the values are only kept.
package anet.channel.strategy.dispatch;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AmdcRuntimeInfo {
    private static final Map<String, String> params = new ConcurrentHashMap<>();

    public static void setParam(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public static String getParam(String key) {
        return key == null ? null : params.get(key);
    }
}
