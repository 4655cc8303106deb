// Stand-in for the Nebula core's mini-app parameter helpers (not served by any registry): the app id
// of the start parameters.
package com.alipay.mobile.nebulacore.util;

import android.os.Bundle;

import com.alipay.mobile.nebula.util.H5Utils;

public class TinyAppParamUtils {

    public static String getAppId(Bundle startParams) {
        return H5Utils.getString(startParams, "appId");
    }
}
