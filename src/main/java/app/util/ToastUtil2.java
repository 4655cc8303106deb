/*
 * Shows messages through one shared, centered Toast, reusing it so repeated calls update the same
 * toast.
 */
package app.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil2 {
    private static Toast toast;

    /**
     * 显示toast信息
     */
    public static void showToast(Context context, String text) {
        showToastWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context, String text, int duration) {
        if (toast == null) {
            // Built from the application context so the cached toast does not hold on to the
            // caller's context.
            toast = Toast.makeText(context.getApplicationContext(), text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 取消Toast显示
     */
    public static void cancelToast() {
        if (toast != null) {
            // Clearing the field makes the next show create a fresh toast.
            toast.cancel();
            toast = null;
        }
    }
}
