// Stand-in for the Inside SDK's running ids (not served by any registry; f() keeps the SDK's
// scrambled name): f() is the device's UTDID.
package com.alipay.android.phone.inside.commonbiz.ids;

import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.ut.device.UTDevice;

public class RunningConfig {

    public static String f() {
        return UTDevice.getUtdid(LauncherApplication.a().getApplicationContext());
    }
}
