/*
 * Reads the TTID string from the stationdata preferences, falling back to a fixed default when the
 * key is missing or the read throws.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

public class TtidReader {

    private static DisplayMetrics metrics = new DisplayMetrics();

    /**
     * 从SharedPreferences读取TTID，读取失败时返回默认值
     */
    public static String getTtid(Application application) {
        String ttid = "sample_android_default_ttid";
        try {
            SharedPreferences sp = application.getSharedPreferences("stationdata",Context.MODE_APPEND);
            ttid = sp.getString("TTID_KEY",ttid);
            return ttid;
        } catch (Exception e) {
            // Any exception, including one from a null application, yields the default value.
            return ttid;
        }
    }
}
