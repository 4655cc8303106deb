// Stand-in for the Nebula H5 container's pattern helper (not served by any registry): whether a text
// matches a regex as a whole; a bad regex matches nothing.
package com.alipay.mobile.nebula.util;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class H5PatternHelper {

    public static boolean matchRegex(String regex, String text) {
        if (regex == null || text == null) {
            return false;
        }
        try {
            return Pattern.compile(regex).matcher(text).matches();
        } catch (PatternSyntaxException e) {
            H5Log.e("H5PatternHelper", "bad regex " + regex, e);
            return false;
        }
    }
}
