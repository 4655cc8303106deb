// Stand-in for Beehive's service lookup (not served by any registry): the service registered in the
// micro-application context under the class's name, or null.
package com.alipay.mobile.beehive.util;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class MicroServiceUtil {

    public static <T> T getMicroService(Class<T> serviceClass) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(serviceClass.getName());
    }
}
