/*
 * Turns a URL into its path with the first version-like segment removed, such as "1.0.3". filter
 * scans the decoded path segments in order and uses pattern to test each one. It then cuts the
 * first segment that matches out of the path string, handling the cases where the segment comes
 * first, in the middle or last.
 */
package com.milavan.station.phone.weex.cache.backup;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeexUrlPattern {

    private static final Pattern PATTERN = Pattern.compile("^\\d+(\\.\\d+)*");

    public static String filter(String oriUrl) {
        if (!TextUtils.isEmpty(oriUrl)) {
            Uri uri = Uri.parse(oriUrl);
            String matched = "";
            String url = uri.getPath();
            List<String> segments = uri.getPathSegments();
            for (String segment : segments) {
                if (pattern(segment)) {
                    matched = segment;
                    break;
                }
            }
            if (!TextUtils.isEmpty(matched)) {
                // Only the matched segment itself is removed; other segments are kept as they are.
                int index = url.indexOf("/" + matched + "/");
                // Only a path without a leading slash can start this way, for example
                // "1.0/index.js", which becomes "index.js".
                if (url.startsWith(matched + "/")) {
                    return url.substring(matched.length() + 1);
                } else if (index != -1) {
                    // Example: path "/app/1.0.3/index.html" gives index 4, so "/app/" is joined
                    // with the text from 4+5+2=11, giving "/app/index.html".
                    return url.substring(0, index + 1) + url.substring(index + matched.length() + 2);
                } else if (url.endsWith("/" + matched)) {
                    // Example: "/app/1.0" becomes "/app".
                    return url.substring(0, url.length() - matched.length() - 1);
                } else {
                    // Reached when the path is just the segment with no slash, for example "1.0",
                    // which is returned unchanged.
                    return url;
                }
            } else {
                return url;
            }
        } else {
            // Both null and empty input give "".
            return "";
        }
    }

    /**
     * Returns on the first find, and the ^ anchor means only a match at the start counts. So "2x"
     * passes and "v2" does not.
     */
    public static boolean pattern(String path) {
        Matcher matcher = PATTERN.matcher(path);
        while (matcher.find()) {
            return true;
        }
        return false;
    }
}
