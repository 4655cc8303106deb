// Stand-in for the mPaaS framework's system-info service interface (not served by any registry): a
// service told when the first screen is ready and asked whether the device shows a navigation bar.
package com.alipay.mobile.framework.service.common;

import android.app.Activity;

import com.alipay.mobile.framework.service.MicroService;

public abstract class SystemInfoHelperService extends MicroService {

    public enum NavigationBarStatus {
        exit("exit"), notExit("notExit"), unknown("unknown");

        public final String status;

        NavigationBarStatus(String status) {
            this.status = status;
        }
    }

    public abstract void onLaunchReady(Activity activity);

    public abstract NavigationBarStatus isNavigationBarExist();
}
