package app.util;

import android.text.TextUtils;

/**
 * Null or empty text.
 */
public class StringEmptyChecker {
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
