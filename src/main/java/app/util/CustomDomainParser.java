package app.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The custom gateway domains of a region (see ApiWhitelist): online, pre and daily, in that
 * order. A region without domains gives null, which keeps the default domains.
 */
public class CustomDomainParser {
    private static final Map<String, String[]> domains = new ConcurrentHashMap<>();

    public static String[] parse(String region) {
        if (region == null) {
            return null;
        }
        String[] value = domains.get(region);
        return value == null ? null : value.clone();
    }

    public static void setDomains(String region, String online, String pre, String daily) {
        if (region != null) {
            domains.put(region, new String[]{online, pre, daily});
        }
    }
}
