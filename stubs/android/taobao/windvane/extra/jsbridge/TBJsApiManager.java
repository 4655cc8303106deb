/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane.extra.jsbridge;

import android.taobao.windvane.jsbridge.api.WVAPI;

/** Registers the host app's extra plugins; here WindVane's own. */
public class TBJsApiManager {
    public static void initJsApi() {
        WVAPI.setup();
    }
}
