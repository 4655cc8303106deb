// Stand-in for the AliUser SDK's resource lookup by name.
package com.ali.user.mobile.utils;

import android.content.Context;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

public class ResourceUtil {
    public static int getViewId(String name) {
        Context context = DataProviderFactory.getApplicationContext();
        return context == null ? 0 : context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /** The string of that resource name, or null when there is none. */
    public static String getStringById(String name) {
        Context context = DataProviderFactory.getApplicationContext();
        int id = context == null ? 0 : context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
