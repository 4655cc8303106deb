package app.util;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.milavan.station.foundation.toast.ToastUtil;

/**
 * Shows the light bar tip of a check-in (the area the parcel goes to, e.g. "大件区") on the given
 * UI handler. An empty tip shows nothing.
 */
public class LightBarTipHelper {

    public static void showTip(final Activity activity, Handler handler, final String tip, int from) {
        if (activity == null || TextUtils.isEmpty(tip)) {
            return;
        }
        handler.post(() -> {
            if (!activity.isFinishing()) {
                ToastUtil.show(activity, tip);
            }
        });
    }
}
