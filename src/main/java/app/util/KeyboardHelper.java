/*
 * On one specific manufacturer and model only, posts a task to the main queue that runs 200 ms
 * later. The task focuses the given field and then hides the soft keyboard. Every other device is
 * left untouched.
 */
package app.util;

import android.app.Activity;
import android.widget.EditText;

import com.milavan.station.foundation.utils.KeyboardUtil;
import com.milavan.station.foundation.utils.SystemUtil;
import com.taobao.android.dispatchqueue.DispatchUtil;

import java.util.concurrent.TimeUnit;

public class KeyboardHelper {
    public static void fixKeyboardOnDevice(Activity activity, EditText editText) {
        String manufacturer = SystemUtil.getDeviceManufacturer();
        String spec = SystemUtil.getDeviceMode();
        if ("UBX".equals(manufacturer) && "i6200S".equals(spec)) {
            DispatchUtil.getMainQueue().async(() -> {
                // A null field only skips the focus step; the keyboard is still hidden.
                if (editText != null) {
                    editText.requestFocus();
                }
                KeyboardUtil.hideSoftInput(activity);
                // The queued lambda has to return a value, so it returns null.
                return null;
            }, 200, TimeUnit.MILLISECONDS);
        }
    }
}
