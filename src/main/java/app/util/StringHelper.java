package app.util;

import android.text.TextUtils;

/**
 * String checks of the order data parsing.
 */
public class StringHelper {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * The parts between separators, the separator taken literally (not as a pattern); an empty
     * array for empty text.
     */
    public static String[] split(String text, String separator) {
        if (TextUtils.isEmpty(text)) {
            return new String[0];
        }
        return text.split(java.util.regex.Pattern.quote(separator));
    }
}
