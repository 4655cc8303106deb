package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.milavan.station.common_business.model.MtopMilavanFastballConfigDTO;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Where floating buttons, notices and popups appear: page or URL to scene code, and how often
 * notices are polled. Empty until the fastball configuration fills them.
 */
public class FloatingPopupConfig {
    /** Native pages (fragment page names) that show floating notices. */
    public static Map<String, String> fastballPages = new HashMap<>();
    /** Native pages that show popups. */
    public static Map<String, String> popupPages = new HashMap<>();
    /** Weex pages that show a floating button. */
    public static Map<String, String> floatingButtonMap = new HashMap<>();
    /** Weex pages that show popups. */
    public static Map<String, String> popupPageMap = new HashMap<>();
    /** Web pages that show a floating button. */
    public static Map<String, String> floatingButtonUrlMap = new HashMap<>();
    public static Map<String, String> floatingUrlMap = new HashMap<>();
    /** Web pages that show popups. */
    public static Map<String, String> popupUrlMap = new HashMap<>();
    /** Seconds between two notice requests. */
    public static int pollIntervalSeconds = 30;

    /**
     * Replaces the maps with those of the fastball configuration, each page by its kind: a Weex
     * bundle (".js") in the Weex maps, a page one of the app's own screens opens in the native
     * ones, any other address in the web ones; and takes its polling seconds when given.
     */
    public static void fill(Context context, MtopMilavanFastballConfigDTO config) {
        for (Map<String, String> map : Arrays.asList(fastballPages, popupPages, floatingButtonMap, popupPageMap,
                floatingButtonUrlMap, floatingUrlMap, popupUrlMap)) {
            map.clear();
        }
        if (config.popSceneMap != null) {
            for (Map.Entry<String, String> e : config.popSceneMap.entrySet()) {
                pageMap(context, e.getKey(), popupPages, popupPageMap, popupUrlMap).put(e.getKey(), e.getValue());
            }
        }
        if (config.floatingSceneMap != null) {
            for (Map.Entry<String, String> e : config.floatingSceneMap.entrySet()) {
                Map<String, String> map = pageMap(context, e.getKey(), fastballPages, floatingButtonMap, floatingButtonUrlMap);
                map.put(e.getKey(), e.getValue());
                if (map == floatingButtonUrlMap) {
                    floatingUrlMap.put(e.getKey(), e.getValue());
                }
            }
        }
        if (config.floatingPollingTimeSec != null && config.floatingPollingTimeSec > 0) {
            pollIntervalSeconds = config.floatingPollingTimeSec.intValue();
        }
    }

    private static Map<String, String> pageMap(Context context, String page, Map<String, String> nativePages,
                                               Map<String, String> weexPages, Map<String, String> webPages) {
        if (page.contains(".js")) {
            return weexPages;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(page)).setPackage(context.getPackageName());
        return context.getPackageManager().resolveActivity(intent, 0) != null ? nativePages : webPages;
    }
}
