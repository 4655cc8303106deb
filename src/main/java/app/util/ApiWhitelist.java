/*
 * Keeps a fixed whitelist of MTOP API names per region code. The static initializer fills it for
 * "ru" and "de" with the same six names, and isAllowed checks a region and an API name against it.
 */
package app.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiWhitelist {
    /**
     * This map is keyed by region string and is written only in the static block below.
     */
    private static Map<String, List<String>> allowedApis = new HashMap();

    static {
        List<String> apis = new ArrayList();
        apis.add("mtop.milavan.cboss.cnaccount.convert.havana");
        apis.add("mtop.milavan.cboss.cnaccount.session.refresh");
        apis.add("mtop.milavan.cboss.cnaccount.session.invalid");
        apis.add("mtop.milavan.cboss.cnaccount.userinfo.query");
        apis.add("mtop.milavan.cboss.cnaccount.fullinfo.query");
        apis.add("mtop.milavan.cboss.cnaccount.employee.switch");

        // "ru" and "de" get separate list objects with identical contents, so editing one region's
        // list leaves the other unchanged.
        allowedApis.put("ru", apis);

        List<String> deApis = new ArrayList();
        deApis.add("mtop.milavan.cboss.cnaccount.convert.havana");
        deApis.add("mtop.milavan.cboss.cnaccount.session.refresh");
        deApis.add("mtop.milavan.cboss.cnaccount.session.invalid");
        deApis.add("mtop.milavan.cboss.cnaccount.userinfo.query");
        deApis.add("mtop.milavan.cboss.cnaccount.fullinfo.query");
        deApis.add("mtop.milavan.cboss.cnaccount.employee.switch");

        allowedApis.put("de", deApis);
    }

    /**
     * An unknown or null region returns false. Otherwise the method does a linear, exact and
     * case-sensitive match. A null api also returns false, because no entry is null.
     */
    public static boolean isAllowed(String region, String api) {
        List<String> whitelists = allowedApis.get(region);
        if (null == whitelists) {
            return false;
        } else {
            return whitelists.indexOf(api) != -1;
        }
    }
}
