// Stand-in for the FloatWindow library's (com.yhao.floatwindow) overlay permission check, under the
// class name the app's code uses: whether the app may draw over other apps.
package com.yhao.floatwindow;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class i {
    public static boolean a(Context context) {
        if (context == null) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
