/*
 * Reads and writes boolean intent extras that mark how an activity start came about. Before each
 * extras access, fixClassloader makes sure the extras bundle has a class loader so that
 * unparcelling succeeds. Setters do nothing when the loader can't be set. Getters return false in
 * that case, except isStartExternalActivity, which then answers true. Exceptions are logged
 * through TraceLogger, after which isStartExternalActivity and isTransitionDetermined return true
 * and the other getters return false.
 */
package com.alipay.mobile.framework.app.ui;

import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.TraceLogger;

public class TransitionHelper {

    public static final String FROM_MICROAPP_STARTACTIVITY = "__fw_from_microapp_startactivity";

    public static final String START_WITH_ACTIVITY_CONTEXT = "__fw_start_with_activity_context";

    public static final String START_EXTERNAL_ACTIVITY = "__fw_start_external_activity";

    public static final String TRANSITION_DETERMINED = "__fw_transition_determined";

    public static void setStartWithActivityContext(Intent intent, boolean fromMicroApp) {
        try {
            if (intent != null && fixClassloader(intent)) {
                intent.putExtra(START_WITH_ACTIVITY_CONTEXT, true);
                // An origin flag already present is kept, so the first caller's value wins.
                if (!intent.hasExtra(FROM_MICROAPP_STARTACTIVITY)) {
                    intent.putExtra(FROM_MICROAPP_STARTACTIVITY, fromMicroApp);
                }
            }
        } catch (Throwable t) {
            TraceLogger.e("TransitionHelper", "set flag", t);
        }
    }

    public static boolean isFromMicroAppStartActivity(Intent intent) {
        try {
            return intent != null && fixClassloader(intent) && intent.getBooleanExtra(FROM_MICROAPP_STARTACTIVITY, false);
        } catch (Throwable t) {
            TraceLogger.e("TransitionHelper", "get from microapp", t);
            return false;
        }
    }

    public static boolean isStartWithActivityContext(Intent intent) {
        try {
            return intent != null && fixClassloader(intent) && intent.getBooleanExtra(START_WITH_ACTIVITY_CONTEXT, false);
        } catch (Throwable t){
            TraceLogger.e("TransitionHelper", "get flag", t);
            return false;
        }
    }

    public static void setStartExternalActivity(Intent intent) {
        try {
            if (intent != null && fixClassloader(intent)) {
                intent.putExtra(START_EXTERNAL_ACTIVITY, true);
            }
        } catch (Throwable t) {
            TraceLogger.e("TransitionHelper", "set start external", t);
        }
    }

    public static boolean isStartExternalActivity(Intent intent) {
        if (intent == null) {
            return false;
        }
        try {
            // If the loader can't be set, the extras are unreadable and the start is treated as
            // external.
            return !fixClassloader(intent) || intent.getBooleanExtra(START_EXTERNAL_ACTIVITY, false);
        } catch (Throwable t) {
            TraceLogger.e("TransitionHelper", "get start external", t);
            return true;
        }
    }

    public static void setTransitionDetermined(Intent intent) {
        try {
            if (intent != null && fixClassloader(intent)) {
                intent.putExtra(TRANSITION_DETERMINED, true);
            }
        } catch (Throwable t) {
            TraceLogger.e("TransitionHelper", "set determined", t);
        }
    }

    public static boolean isTransitionDetermined(Intent intent) {
        try {
            return intent != null && fixClassloader(intent) && intent.getBooleanExtra(TRANSITION_DETERMINED, false);
        } catch (Throwable t) {
            TraceLogger.e("TransitionHelper", "is determined", t);
            return true;
        }
    }

    /**
     * Returns true when there are no extras or a loader is already set. Otherwise it sets the
     * ContextHolder context's loader, forces unparcelling through isEmpty, and sets the loader on
     * the intent only if that step succeeds. BadParcelableException gives false, while any other
     * exception reaches the callers' catch blocks.
     */
    public static boolean fixClassloader(@NonNull Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return true;
        }
        if (bundle.getClassLoader() != null) {
            return true;
        }
        ClassLoader quinoxCL = ContextHolder.getContext().getClassLoader();
        bundle.setClassLoader(quinoxCL);
        try {
            // 触发反序列化
            bundle.isEmpty();
            // 这个intent没有设置classloader,设置一下
            intent.setExtrasClassLoader(quinoxCL);
            return true;
        } catch (BadParcelableException e) {
            // quinox的 classloader 居然不能反序列化....
            TraceLogger.e("TransitionHelper", "fail fix classloader: " + quinoxCL, e);
            return false;
        }
    }
}
