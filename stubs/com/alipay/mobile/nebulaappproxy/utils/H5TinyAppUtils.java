// Stand-in for the Nebula app proxy's mini-app helpers (not served by any registry): the app id of
// the page an event comes from, "" when there is none.
package com.alipay.mobile.nebulaappproxy.utils;

import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;

public class H5TinyAppUtils {

    public static String getAppId(H5Event event) {
        H5Page page = event == null ? null : event.getH5page();
        return page == null ? "" : H5Utils.getString(page.getParams(), "appId");
    }
}
