package app.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * Vibrates the device with a pattern; false when there is no context or no vibrator.
 */
public class VibratorUtils {

    private static final VibratorUtils INSTANCE = new VibratorUtils();

    public static VibratorUtils getInstance() {
        return INSTANCE;
    }

    private Vibrator vibrator() {
        Context context = ContextHolder.getInstance().getContext();
        if (context == null) {
            return null;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        return vibrator != null && vibrator.hasVibrator() ? vibrator : null;
    }

    /** repeat: index in the pattern to repeat from, or -1 for once. */
    public boolean vibrate(long[] pattern, int repeat) {
        Vibrator vibrator = vibrator();
        if (vibrator == null || pattern == null || pattern.length == 0) {
            return false;
        }
        vibrator.vibrate(pattern, repeat < pattern.length ? repeat : -1);
        return true;
    }

    public boolean cancel() {
        Vibrator vibrator = vibrator();
        if (vibrator == null) {
            return false;
        }
        vibrator.cancel();
        return true;
    }
}
