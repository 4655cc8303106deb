// Stand-in for the Ariver kernel's process utilities (not served by any registry): the
// application context, through the framework stand-in.
package com.alibaba.ariver.kernel.common.utils;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class ProcessUtils {
    public static Context getContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }
}
