/*
 * Persists the SDK's configuration in one private SharedPreferences file and keeps listener
 * registrations in memory. Parameter objects are written as JSON with fastjson and parsed back on
 * read. A blank stored string is read as absent, so getters then return null or the CNConfig
 * defaults. Writes use apply, so they reach disk asynchronously but later reads in the same
 * process see them at once. The log flag is cached in a static field after its first stored read,
 * and the location listeners live in a static list that is never persisted.
 */
package com.milavan.wireless.locus.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.locus.ExtendParams;
import com.milavan.wireless.locus.LocationInterceptListener;
import com.milavan.wireless.locus.LocationParams;
import com.milavan.wireless.locus.LocusParams;
import com.milavan.wireless.locus.SimpleLocationListener;
import com.milavan.wireless.locus.model.TrackParams;
import com.milavan.wireless.locus.transfer.ITransferWatcher;
import com.milavan.wireless.locus.util.LogUtil;
import com.milavan.wireless.locus.util.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class LocusConfig {

    private static final String TAG = "LocusConfig";

    /**
     * Every key below is stored in this one file. TrackingConfig uses a different file, so its
     * keys with the same names do not collide with these.
     */
    private static final String SP_LOCUS_CONFIG = "sp_locus_config_name";

    private static final String CONFIG_PARAMS = "location_params";
    private static final String CONFIG_TRACK_PARAMS = "location_track_params";
    private static final String CONFIG_EXTEND_PARAMS = "location_extend_params";
    private static final String CONFIG_TOPIC = "msg_topic";
    private static final String CONFIG_USERID = "userid";
    /**
     * Separate key from CONFIG_PARAMS, though both are stored in the same preferences file.
     */
    private static final String CONFIG_LOCATION_PARAMS = "location_location_params";
    private static final String CONFIG_DEVICE = "deviceId";

    private static final String CONFIG_LOG_OPEN = "log_open";

    private static ITransferWatcher watcher;
    private static LocationInterceptListener locationInterceptListener;
    /**
     * LinkedList does no locking of its own. getLocationListeners returns this same list, so
     * callers iterate the live contents.
     */
    private static List<SimpleLocationListener> locationListenerList = new LinkedList<>();

    public static final String TOPIC_TRAIL_CONFIG = "trail_orderdispatch_up";

    /**
     * Null means the value is not yet known; isLogOpen fills it from preferences and setLogOpen
     * overwrites it.
     */
    private static Boolean openLog;


    /**
     * Stores the whole object as JSON under CONFIG_PARAMS, replacing any earlier value; the
     * context must not be null here.
     */
    public static void setInitParams(Context context, LocusParams params) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        String params_string = JSON.toJSONString(params);
        sharedPreferences.edit().putString(CONFIG_PARAMS, params_string).apply();
    }

    /**
     * Falls back to the shared CNConfig defaults when the context is null, when nothing is stored,
     * or when parsing yields null, so it never returns null.
     */
    public static LocusParams getInitParams(Context context) {
        if (context == null) {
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


    /**
     * A null params is stored as an empty string, which getTrackParams reads back as null, so
     * passing null clears the value. A null context makes the call do nothing.
     */
    public static void setTrackParams(Context context, TrackParams params) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        String params_string = null;
        if (params != null) {
            params_string = JSON.toJSONString(params);
        }
        params_string = params_string != null ? params_string : "";
        LogUtil.d(TAG, "setTrackParams:" + params_string);
        sharedPreferences.edit().putString(CONFIG_TRACK_PARAMS, params_string).apply();
    }

    /**
     * Returns null when nothing non-blank is stored; unlike setTrackParams, it needs a non-null
     * context.
     */
    public static TrackParams getTrackParams(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        String params_string = sharedPreferences.getString(CONFIG_TRACK_PARAMS, "");
        LogUtil.d(TAG, "getTrackParams:" + params_string);
        TrackParams params = null;
        if (!StringUtils.isBlank(params_string)) {
            params = JSON.parseObject(params_string, TrackParams.class);
        }

        return params;
    }

    /**
     * Follows the same store and clear rules as setTrackParams, under CONFIG_EXTEND_PARAMS.
     */
    public static void setExtendParams(Context context, ExtendParams params) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        String params_string = null;
        if (params != null) {
            params_string = JSON.toJSONString(params);
        }
        params_string = params_string != null ? params_string : "";
        LogUtil.d(TAG, "setExtendParams:" + params_string);
        sharedPreferences.edit().putString(CONFIG_EXTEND_PARAMS, params_string).apply();
    }

    public static ExtendParams getExtendParams(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        String params_string = sharedPreferences.getString(CONFIG_EXTEND_PARAMS, "");
        LogUtil.d(TAG, "getExtendParams:" + params_string);
        ExtendParams params = null;
        if (!StringUtils.isBlank(params_string)) {
            params = JSON.parseObject(params_string, ExtendParams.class);
        }

        return params;
    }

    /**
     * The topic is stored as given, with no blank check; getTopic returns an empty string when no
     * topic has been stored.
     */
    public static void setTopic(Context context, String topic) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(CONFIG_TOPIC, topic).apply();
    }

    public static String getTopic(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        return sharedPreferences.getString(CONFIG_TOPIC, "");
    }

    /**
     * Blank ids become an empty string, so getUserId cannot tell a cleared id from one that was
     * never set.
     */
    public static void setUserId(Context context, String userId) {

        if(StringUtils.isBlank(userId)){
            userId = "";
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(CONFIG_USERID, userId).apply();
    }

    public static String getUserId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        return sharedPreferences.getString(CONFIG_USERID, "");
    }


    /**
     * A blank id is replaced by a fixed literal, so after any call getDeviceId never returns a
     * blank value. Before the first call it returns an empty string.
     */
    public static void setDeviceId(Context context, String deviceId) {

        if(StringUtils.isBlank(deviceId)){
            deviceId = "xxxxxxxxxxxxx";
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(CONFIG_DEVICE, deviceId).apply();
    }

    public static String getDeviceId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        return sharedPreferences.getString(CONFIG_DEVICE, "");
    }

    /**
     * The cache is filled only once the key exists. While the key is missing, each call rereads
     * preferences and returns false. A null context also returns false, without caching.
     */
    public static boolean isLogOpen(Context context){
        if(openLog != null){
            return openLog;
        }
        if(context == null){
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);

        if(!sharedPreferences.contains(CONFIG_LOG_OPEN)){
            return false;
        }
        openLog = sharedPreferences.getBoolean(CONFIG_LOG_OPEN,false);
        return openLog;
    }

    /**
     * The cache is updated first so that isLogOpen reflects the new value at once; the value is
     * then persisted for later processes.
     */
    public static void setLogOpen(Context context,boolean openLog){
        LocusConfig.openLog = openLog;
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(CONFIG_LOG_OPEN,openLog).apply();
    }

    public static void setOnLocationInterceptListener(LocationInterceptListener locationInterceptListener) {
        LocusConfig.locationInterceptListener = locationInterceptListener;
    }

    public static LocationInterceptListener getOnLocationInterceptListener() {
        return locationInterceptListener;
    }

    /**
     * Null params store an empty string, which getLocationParams reads back as null.
     */
    public static void setLocationParams(Context context, LocationParams params) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        String params_string = "";
        if (params != null) {
            params_string = JSON.toJSONString(params);
        }
        sharedPreferences.edit().putString(CONFIG_LOCATION_PARAMS, params_string).apply();
    }

    /**
     * Returns null for a null context, for an empty or blank stored value, or for a value that
     * parses to null.
     */
    public static LocationParams getLocationParams(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        String params_string = sharedPreferences.getString(CONFIG_LOCATION_PARAMS, "");
        LocationParams params = null;
        if (!StringUtils.isBlank(params_string)) {
            params = JSON.parseObject(params_string, LocationParams.class);
        }

        return params;
    }

    /**
     * Null listeners are ignored. Duplicates are not checked, so adding the same listener twice
     * registers it twice.
     */
    public static void addLocationListener(SimpleLocationListener listener) {
        if (listener == null) {
            return;
        }

        if (locationListenerList == null) {
            return;
        }
        locationListenerList.add(listener);
    }

    public static List<SimpleLocationListener> getLocationListeners(){
        return locationListenerList;
    }

    /**
     * LinkedList.remove drops only the first entry equal to the listener, so a listener added
     * twice stays registered once.
     */
    public static void removeLocationListener(SimpleLocationListener listener) {
        if (listener == null) {
            return;
        }

        if (locationListenerList == null) {
            return;
        }

        if (locationListenerList.size() <= 0) {
            return;
        }

        locationListenerList.remove(listener);
    }
}
