/*
 * Asks for one runtime permission on Android 6.0 and newer, when it is not yet granted.
 */
package app.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 权限检查
 */

public class PermissionHelper {


    /**
     * 版本兼容, 权限检查
     */

    public static void requestPermissionIfNeeded(Activity activity, String permission) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    // If the system says a rationale should be shown, no request is made.
                    // Otherwise the result arrives in the activity's permission callback with
                    // request code 100.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        ActivityCompat.requestPermissions(activity, new String[]{permission}, 100);
                    }
                }
            }
        } catch (Exception e) {
            // Every failure is printed and swallowed, so callers never see an exception.
            e.printStackTrace();
        }
    }


}
