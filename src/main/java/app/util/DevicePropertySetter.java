/*
 * Turns a boost mode on or off by broadcasting integer property settings through an intent action.
 * It does this only when DeviceFeatureHelper reports support.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

public class DevicePropertySetter {

    public static void enableBoost(Context context) {
        if (DeviceFeatureHelper.isSupported()) {
            // Both methods send the same first pair. Only the second property's value differs
            // between on (1) and off (0).
            sendPropertyInt(context, 200000, 1);
            sendPropertyInt(context, 70000, 1);
        }
    }

    public static void disableBoost(Context context) {
        if (DeviceFeatureHelper.isSupported()) {
            sendPropertyInt(context, 200000, 1);
            sendPropertyInt(context, 70000, 0);
        }
    }

    /**
     * A null context is ignored and any broadcast failure is swallowed, so callers never see an
     * exception. The broadcast goes through the application context.
     */
    private static void sendPropertyInt(Context context, int id, int value) {
        if (context == null) {
            return;
        }
        try {
            Intent i = new Intent("com.android.action.setPropertyInt");
            i.putExtra("PropertyID", id);
            i.putExtra("PropertyInt", value);
            context.getApplicationContext().sendBroadcast(i);
        } catch (Exception e) {
            // ignore
        }
    }
}
