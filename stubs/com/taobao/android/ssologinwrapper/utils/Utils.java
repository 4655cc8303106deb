// Stand-in for the older SSO SDK's screen helper: the height of the system status bar.
package com.taobao.android.ssologinwrapper.utils;

import android.content.Context;

public class Utils {
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
