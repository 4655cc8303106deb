package app.util;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

/**
 * User tracking of the send record pages: a click or an exposure, named by its spm position.
 */
public class TrackerUtil {
    private static final String PAGE = "Page_StationSent";

    public static void click(String spm) {
        send("click", spm);
    }

    public static void track(String spm) {
        send("track", spm);
    }

    private static void send(String kind, String spm) {
        try {
            UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(PAGE, kind + "_" + spm);
            builder.setProperty("spm", spm);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
