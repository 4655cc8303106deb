package app.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Where floating buttons, notices and popups appear: page or URL to scene code, and how often
 * notices are polled. Empty until a configuration fills them.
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
}
