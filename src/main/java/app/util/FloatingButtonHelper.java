package app.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

import com.milavan.station.common_business.activity.BaseActivity;
import com.milavan.station.common_business.widget.fastball.FastballNoticeManager;
import com.milavan.station.common_business.widget.fastball.FloatingNoticeView;

/**
 * Asks for the floating notice of a scene and keeps asking every
 * FloatingPopupConfig.pollIntervalSeconds while the page shows.
 */
public class FloatingButtonHelper {
    /** The next notice request; FastballNoticeManager posts it after each answer. */
    public static Runnable pollRunnable;

    public static void requestFloatingButton(BaseActivity activity, String sceneCode) {
        requestFloatingButtonWithFlag(activity, sceneCode, false);
    }

    /** With restart set, the notice list starts again from its beginning. */
    public static void requestFloatingButtonWithFlag(final BaseActivity activity, final String sceneCode, boolean restart) {
        final FastballNoticeManager manager = FastballNoticeManager.FLOATING_HANDLER_INSTANCE;
        if (restart) {
            manager.clearScrollId();
        }
        final FloatingNoticeView noticeView = activity.getGlobalFloatingNoticeView();
        final WeakReference<BaseActivity> activityRef = new WeakReference<>(activity);
        pollRunnable = () -> {
            BaseActivity current = activityRef.get();
            if (current != null && !current.isFinishing()) {
                manager.requestFloatingNotice(current, current.getGlobalFloatingNoticeView(), sceneCode);
            }
        };
        manager.requestFloatingNotice(activity, noticeView, sceneCode);
    }

    /** The notice of a scene over any screen that has the common floating notice view. */
    public static void show(Activity activity, String sceneCode) {
        if (activity instanceof BaseActivity) {
            requestFloatingButton((BaseActivity) activity, sceneCode);
        }
    }
}
