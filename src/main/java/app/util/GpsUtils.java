/*
 * Reports whether location can be used by combining two checks: the device's GPS provider switch
 * and the app's location permission. canAppUseGps requires both.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

/**
 * Whether location can be used: the device's GPS switch and the app's permission.
 */
public class GpsUtils {

    public static boolean isPhoneGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as GPS off instead of failing.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isAppGpsEnabled(Context context) {
        // Either the fine or the coarse location permission is enough.
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean canAppUseGps(Context context) {
        return isPhoneGpsEnabled(context) && isAppGpsEnabled(context);
    }
}
