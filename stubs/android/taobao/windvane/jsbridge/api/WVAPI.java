/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane.jsbridge.api;

import android.taobao.windvane.jsbridge.AppStatusPlugin;
import android.taobao.windvane.jsbridge.WVPluginManager;

/** Registers WindVane's own plugins. */
public class WVAPI {
    public static void setup() {
        WVPluginManager.registerPlugin("AppEvent", AppStatusPlugin.class);
    }
}
