/*
 * Turns launch intents into Bundles of page parameters. parseQueryParams splits a URI's raw query
 * into key/value pairs. intentToBundle starts from the intent's extras, copies three routing
 * strings, and then adds the decoded query parameters of pageUrl.
 */
package app.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class IntentParamUtils {

    /**
     * Keys and values stay percent-encoded; a repeated key keeps its last value. For
     * "a=1&b=x=y&c&a=2", a is "2" and b is "x=y", because only the first "=" splits. "c" has no
     * "=", so it is logged and skipped.
     */
    public static Map<String, String> parseQueryParams(@NonNull Uri uri) {
        HashMap<String, String> paramsMap = new HashMap<>();
        String encodedQuery = uri.getEncodedQuery();
        if (encodedQuery != null) {
            String[] params = encodedQuery.split("&");
            for (String param : params) {
                int i = param.indexOf("=");
                if (i != -1) {
                    paramsMap.put(param.substring(0, i), param.substring(i + 1));
                } else {
                    LogUtils.logError("ParametersParseError", "query: " + encodedQuery);
                }
            }
        }
        return paramsMap;
    }

    /**
     * covert intent to bundle
     *
     * @param intent
     */
    public static Bundle intentToBundle(Intent intent) {
        // A null intent gives null rather than an empty Bundle.
        if (intent == null) {
            return null;
        }
        Bundle result = intent.getExtras();
        if (result == null) {
            result = new Bundle();
        }
        // These three keys are always written, with null values when the intent lacks them.
        result.putString("pageName", intent.getStringExtra("pageName"));
        String pageUrl = intent.getStringExtra("pageUrl");
        result.putString("pageUrl", pageUrl);
        String routeKey = intent.getStringExtra("routeKey");
        result.putString("routeKey", routeKey);
        // Query parameters are written after the extras and override any extra of the same name; a
        // query "id=a%20b" stores id as "a b".
        if (!TextUtils.isEmpty(pageUrl)) {
            Uri uri = Uri.parse(pageUrl);
            Map<String, String> map = null;
            if (uri != null) {
                try {
                    map = parseQueryParams(uri);
                } catch (Exception e) {
                    LogUtils.logDebug("HxWeexContainerActivity", "ParameterMaps encodedQueryParameters error:" + uri);
                }
                if (map != null) {
                    for (String key : map.keySet()) {
                        String value = map.get(key);
                        try {
                            // A malformed escape such as "%zz" throws here, and the raw value is
                            // stored instead.
                            value = URLDecoder.decode(value);
                        } catch (IllegalArgumentException e) {
                            LogUtils.logError("ParametersParseError", "value: " + value);
                        }
                        result.putString(key, value);
                    }
                }
            }
        }
        return result;
    }

}
