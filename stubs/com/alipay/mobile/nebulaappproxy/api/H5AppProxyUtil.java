// Stand-in for the Nebula app proxy's helpers (not served by any registry): the resources of the
// application (a bundle-less host keeps all assets in the app).
package com.alipay.mobile.nebulaappproxy.api;

import android.content.res.Resources;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class H5AppProxyUtil {

    public static Resources getResources() {
        return LauncherApplicationAgent.getInstance().getApplicationContext().getResources();
    }
}
