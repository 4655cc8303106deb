/*
 * Encodes the string's bytes, in the platform default charset, as Base64 text; null or empty input
 * gives an empty string.
 */
package app.util;

import android.text.TextUtils;
import android.util.Base64;

public class Base64Utils {
    public static String encodeBase64(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        } else {
            return Base64.encodeToString(data.getBytes(), 0);
        }
    }
}
