package app.util;

import android.app.Application;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Remembers when each application, activity or page container started, for the cost times of
 * the launch reports.
 */
public class LaunchRecorder {
    private static final Map<Object, Long> TIMES = new WeakHashMap<>();

    public static synchronized void record(Object target, long time) {
        TIMES.put(target, time);
    }

    public static synchronized Long getRecordedTime(Object target) {
        return TIMES.get(target);
    }

    /** The name a target is reported under: the package of an application, else its class. */
    public static String getName(Object target) {
        if (target instanceof Application) {
            return ((Application) target).getPackageName();
        }
        return target == null ? "" : target.getClass().getSimpleName();
    }
}
