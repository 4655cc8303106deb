/*
 * Persists the tracking state and interval settings in their own private SharedPreferences file,
 * separate from LocusConfig's. The interval getters fall back to the CNConfig defaults when
 * nothing is stored, and the tracking flag defaults to false. LocusParams is kept as fastjson JSON
 * with the same fallback rules as LocusConfig.getInitParams. Because the files differ, init params
 * saved here and through LocusConfig are independent copies.
 */
package com.milavan.wireless.locus.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.locus.LocusParams;
import com.milavan.wireless.locus.util.StringUtils;

public class TrackingConfig {
    /**
     * The constant has the same name as LocusConfig's but holds a different file name, so keys
     * such as location_params here never collide with that class's entries.
     */
    private static final String SP_LOCUS_CONFIG = "sp_tracking_config_name";
    private static final String CONFIG_TRACK_INTERVAL = "location_track_interval";
    private static final String CONFIG_REPORT_INTERVAL = "location_report_interval";
    private static final String CONFIG_PARAMS = "location_params";
    private static final String CONFIG_TRACK_STATE = "track_state";


    public static void setTrackInterval(Context context, int trackInterval) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(CONFIG_TRACK_INTERVAL, trackInterval).apply();
    }

    public static void setReportInterval(Context context, int reportInterval) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(CONFIG_REPORT_INTERVAL, reportInterval).apply();
    }

    /**
     * Returns the default of 10 for a null context or when no value is stored; a stored zero or
     * negative value is returned as it is.
     */
    public static int getTrackInterval(Context context) {
        if (context == null){
            return CNConfig.getDefaultTrackInterval();
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(CONFIG_TRACK_INTERVAL, CNConfig.getDefaultTrackInterval());
    }

    /**
     * Defaults to 600 when unset; unlike getTrackInterval, it needs a non-null context.
     */
    public static int getReportInterval(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(CONFIG_REPORT_INTERVAL, CNConfig.getDefaultReportInterval());
    }

    public static void setTracking(Context context, boolean isTracking) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(CONFIG_TRACK_STATE, isTracking).apply();
    }

    /**
     * Returns false until setTracking(context, true) has been stored, including on a fresh
     * install.
     */
    public static boolean isTracking(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(CONFIG_TRACK_STATE, false);
    }

    public static void setInitParams(Context context, LocusParams params) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        String params_string = JSON.toJSONString(params);
        sharedPreferences.edit().putString(CONFIG_PARAMS, params_string).apply();
    }

    /**
     * Never returns null: a null context, an unset or blank value, or JSON that parses to null all
     * yield the shared CNConfig default object.
     */
    public static LocusParams getInitParams(Context context) {
        if (context == null){
            return CNConfig.getDefaultLocusParams();
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        String params_string = sharedPreferences.getString(CONFIG_PARAMS, "");
        LocusParams params = null;
        if (!StringUtils.isBlank(params_string)) {
            params = JSON.parseObject(params_string, LocusParams.class);
        }

        return params == null ? CNConfig.getDefaultLocusParams() : params;
    }
}
