// Stand-in for the Nebula H5 container's url helper (not served by any registry): parses a url,
// null when it is empty or cannot be parsed.
package com.alipay.mobile.nebula.util;

import android.net.Uri;
import android.text.TextUtils;

public class H5UrlHelper {

    public static Uri parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url);
        } catch (RuntimeException e) {
            H5Log.e("H5UrlHelper", "parseUrl " + url, e);
            return null;
        }
    }
}
