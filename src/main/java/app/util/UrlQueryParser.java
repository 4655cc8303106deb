/*
 * Splits the query part of a URL into a map of raw key-value strings that are not percent-decoded.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

public class UrlQueryParser {
    private static String extractQuery(String url) {
        String trimmed = url.trim();
        // Only the text between the first and second '?' is kept; a URL without a '?' yields null
        // and therefore an empty map.
        String[] parts = trimmed.split("[?]");
        if (trimmed.length() > 1 && parts.length > 1 && (trimmed = parts[1]) != null) {
            return trimmed;
        }
        return null;
    }

    public static Map<String, String> parseQueryParams(String url) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        String query = UrlQueryParser.extractQuery(url);
        if (query == null) {
            return hashMap;
        }
        String[] pairs = query.split("[&]");
        for (String pair : pairs) {
            // For "x=1&y&a=b=c" the map is {x=1, y="", a=b}; a later duplicate key overwrites an
            // earlier one.
            String[] keyValue = pair.split("[=]");
            if (keyValue.length > 1) {
                hashMap.put(keyValue[0], keyValue[1]);
                continue;
            }
            if (keyValue.length == 0 || keyValue[0].isEmpty()) continue;
            hashMap.put(keyValue[0], "");
        }
        return hashMap;
    }
}
