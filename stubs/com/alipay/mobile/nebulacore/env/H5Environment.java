// Stand-in for the Nebula core's environment (not served by any registry): the application context.
package com.alipay.mobile.nebulacore.env;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class H5Environment {

    public static Context getContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }
}
