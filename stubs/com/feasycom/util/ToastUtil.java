// Stand-in for the Feasycom BLE SDK (com.feasycom.util.ToastUtil), not served by any registry:
// shows a short toast.
package com.feasycom.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context, CharSequence message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
