/*
 * Checks and requests Android runtime permissions and reports GPS and Wi-Fi state for the location
 * SDK. findDeniedPermissions reduces a permission list to the ones still needing a request, and
 * the caller passes those to requestPermissions. The grant results that later reach the activity's
 * callback are checked with verifyPermissions. Checks run only when both the device API level and
 * the app's target SDK are at least 23; otherwise nothing is reported as missing.
 */
package com.milavan.wireless.locus;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.milavan.wireless.locus.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LocusPermissionManager {
    /**
     * Android grants dangerous permissions at runtime from API level 23, and both the device
     * version and the target SDK are compared against this value.
     */
    private static final int NEED_PERMISSION_MIN_VERSION = 23;


    /**
     * getNeedPermissions returns this array itself, so writing into its elements changes the set
     * seen by later callers.
     */
    private static String[] needPermissions = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };



    public static String[] getNeedPermissions() {
        return needPermissions;
    }

    public static boolean isNeedCheckPermissions() {
        return Build.VERSION.SDK_INT >= NEED_PERMISSION_MIN_VERSION;
    }

    /**
     * Returns an empty list when the device or the target SDK is below 23. Example: with COARSE
     * granted and FINE not, the input [COARSE, FINE] yields [FINE].
     */
    public static List<String> findDeniedPermissions(Activity activity, String[] permissions) {
        List<String> needRequestPermissionList = new ArrayList<>();
        if (isNeedCheckPermissions()) {
            if (isNeedCheckPermissionsByBuildSdk(activity)) {
                for (String perm : permissions) {
                    if (!isPermissionAllowed(activity, perm)) {
                        needRequestPermissionList.add(perm);
                    }
                }
            }
        }
        return needRequestPermissionList;
    }

    public static boolean isNeedCheckPermissionsByBuildSdk(Context ctx){
        if(ctx == null){
            return false;
        }
        return ctx.getApplicationInfo().targetSdkVersion >= NEED_PERMISSION_MIN_VERSION;
    }

    /**
     * A permission counts as allowed only when it is granted and the system is not asking for a
     * rationale. A null activity or a blank name counts as not allowed, so findDeniedPermissions
     * lists it for request.
     */
    public static boolean isPermissionAllowed(Activity activity, String permission) {
        if (activity == null || StringUtils.isBlank(permission)) {
            return false;
        }

        boolean hasPermission = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        boolean needRequest = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        if (hasPermission && !needRequest) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike isPermissionAllowed, this looks only at the grant state and accepts any Context.
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        if (context == null || StringUtils.isBlank(permission)) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A true result means the prompt was issued, not that the permission was granted. The outcome
     * arrives in the activity's result callback under requestCode.
     */
    public static boolean requestPermission(Activity activity, String permission, int requestCode) {
        if (activity == null || StringUtils.isBlank(permission)) {
            return false;
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            return true;
        }
    }

    /**
     * A null or empty list returns false, so an empty request is never sent.
     */
    public static boolean requestPermissions(Activity activity, List<String> permissions, int requestCode) {
        if (activity == null || permissions == null || permissions.size() == 0) {
            return false;
        } else {
            ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), requestCode);
            return true;
        }
    }

    /**
     * An empty results array returns true, because no entry fails the check.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public static boolean isOpenGPS(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        }
        return false;
    }


    /**
     * The enabling state also counts as on, so Wi-Fi that is still switching on reports true.
     */
    public static boolean isOpenWifi(Context context) {
        WifiManager wifiManager =  (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if(wifiManager != null) {
            final int wifiState = wifiManager.getWifiState();
            return wifiState == WifiManager.WIFI_STATE_ENABLED ||
                    wifiState == WifiManager.WIFI_STATE_ENABLING;
        }
        return false;
    }

    /**
     * What the settings screen returns is delivered to the fragment's onActivityResult with
     * requestCodeInt.
     */
    public static void openGPS(Fragment fragment,int requestCodeInt) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        fragment.startActivityForResult(intent, requestCodeInt);
    }
}
