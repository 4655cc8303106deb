/*
 * Runs a task at once when the first listed permission is already granted or the platform is older
 * than Android M; otherwise it requests all listed permissions without running the task.
 */
package app.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper2 {

    public static void requestPermissionsThen(Activity context, String[] permissions, int requestCode, Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, permissions[0]) == PackageManager.PERMISSION_GRANTED){
                runnable.run();
            } else {
                // The result arrives in the activity's onRequestPermissionsResult under
                // requestCode.
                ActivityCompat.requestPermissions(context, permissions, requestCode);
            }
        } else {
            runnable.run();
        }
    }


}
