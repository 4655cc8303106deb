/*
 * Static helpers over SettingsStore: two reads of fixed property keys that take a Context, and one
 * write that sets a third key to the string "true".
 */
package app.util;

import android.content.Context;

public class SettingsHelper {

    public static String readPrimarySetting(Context context) {
        return SettingsStore.read(context, StationConstants.buildProductProperty);
    }

    public static String readSecondarySetting(Context context) {
        return SettingsStore.read(context, StationConstants.buildDisplayIdProperty);
    }

    public static void setFlagTrue() {
        SettingsStore.write(StationConstants.persistSysIdsdProperty, "true");
    }
}
