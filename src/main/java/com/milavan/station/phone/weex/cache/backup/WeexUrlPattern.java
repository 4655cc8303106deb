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
                // String.replace removes every occurrence, not just the one in the matched
                // segment.
                if (url.indexOf(matched + "/") != -1) {
                    return url.replace(matched + "/", "");
                } else if (url.indexOf("/" + matched) != -1) {
                    return url.replace("/" + matched, "");
                } else {
                    return url;
                }
            } else {
                return url;
            }
        } else {
            return "";
        }
    }

    /**
     * Only the start of the segment must match, so "2abc" counts as well as "1.0.3".
     */
    public static boolean pattern(String path) {
        Matcher matcher = PATTERN.matcher(path);
        while (matcher.find()) {
            return true;
        }
        return false;
    }
}
