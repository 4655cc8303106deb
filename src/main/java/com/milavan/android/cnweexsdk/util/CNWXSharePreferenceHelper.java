/*
 * Stores key-value data for the Weex layer in one preferences file named "wxdata", handed out as a
 * lazily created process-wide instance. Each save overload takes a fresh editor, writes or removes
 * one key and flushes it, using the asynchronous apply on API 9 and later and the blocking commit
 * below that. A location is stored as one JSON string under "weex_location" by setWXLocation.
 * getWXLocation and getWXLocationTime each parse that same string on their own and fall back to
 * null or 0 on any failure.
 */
package com.milavan.android.cnweexsdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.common_business.model.CNGeoLocation2D;
import com.taobao.verify.Verifier;

public class CNWXSharePreferenceHelper {
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile CNWXSharePreferenceHelper sharePreferenceHelper = null;
    private Context context;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public CNWXSharePreferenceHelper(Context context) {
        super();
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.context = context;

        this.sharedPreferences = this.context.getSharedPreferences(
                "wxdata", Context.MODE_APPEND);
    }

    /**
     * Only the context passed on the first call is kept; contexts given on later calls are
     * ignored. The second null check inside the lock stops two threads that both saw null from
     * each building an instance.
     */
    public static CNWXSharePreferenceHelper getInstance(Context context) {
        if (sharePreferenceHelper == null) {
            synchronized (CNWXSharePreferenceHelper.class) {
                if (sharePreferenceHelper == null) {
                    sharePreferenceHelper = new CNWXSharePreferenceHelper(context);
                }
            }
        }
        return sharePreferenceHelper;
    }

    public SharedPreferences getSharedPreferences() {
        return this.sharedPreferences;
    }

    /**
     * Each call returns a new editor, so changes made through one are not seen through another
     * until they are applied or committed.
     */
    public SharedPreferences.Editor getSharedPreferencesEditor() {
        return this.sharedPreferences.edit();
    }

    /**
     * A null value deletes the key instead of storing it, so a later getStringStorage on that key
     * returns "".
     */
    @SuppressLint("NewApi")
    public void saveStorage(String key, String value) {
        if (value == null) {
            removeStorage(key);
            return;
        }
        SharedPreferences.Editor editor = getSharedPreferencesEditor();

        editor.putString(key, value);
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    @SuppressLint("NewApi")
    public void saveStorage(String key, int value) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor();

        editor.putInt(key, value);
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    @SuppressLint("NewApi")
    public void saveStorage(String key, long value) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor();

        editor.putLong(key, value);
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    @SuppressLint("NewApi")
    public void saveStorage(String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor();

        editor.putBoolean(key, value);
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    @SuppressLint("NewApi")
    public void removeStorage(String key) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor();
        editor.remove(key);
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }


    /**
     * Does nothing for a null location. The saved JSON holds the current clock in "timestamp"
     * beside the coordinates and the caller's oldStartTime in "locationTime"; the getters here
     * read only the coordinates and locationTime.
     */
    public void setWXLocation(CNGeoLocation2D cnGeoLocation2D, long oldStartTime) {
        if (null != cnGeoLocation2D) {
            JSONObject keyJo = new JSONObject();
            keyJo.put("timestamp", System.currentTimeMillis());
            keyJo.put("longitude", cnGeoLocation2D.longitude);
            keyJo.put("latitude", cnGeoLocation2D.latitude);
            keyJo.put("locationTime", oldStartTime);
            saveStorage("weex_location", keyJo.toJSONString());
        }
    }

    /**
     * An absent key returns null, and so does any parse failure, including a missing longitude or
     * latitude, because it lands in the catch. Example: a stored string with longitude 121.5 and
     * latitude 31.2 returns a location with those two values.
     */
    public CNGeoLocation2D getWXLocation() {
        try {
            String val = getStringStorage("weex_location");
            if (!TextUtils.isEmpty(val)) {
                JSONObject locationJo = JSONObject.parseObject(val);
                if (null != locationJo) {
                    CNGeoLocation2D cnGeoLocation2D = new CNGeoLocation2D();
                    cnGeoLocation2D.longitude = Double.parseDouble(locationJo.getString("longitude"));
                    cnGeoLocation2D.latitude = Double.parseDouble(locationJo.getString("latitude"));
                    return cnGeoLocation2D;
                }
            }


        } catch (Throwable e) {

        }

        return null;
    }

    /**
     * Returns 0 when nothing is stored or when locationTime is missing or not a whole number; with
     * locationTime 1000 saved it returns 1000.
     */
    public long getWXLocationTime() {
        try {
            String val = getStringStorage("weex_location");
            if (!TextUtils.isEmpty(val)) {
                JSONObject locationJo = JSONObject.parseObject(val);
                if (null != locationJo) {
                    return Long.parseLong(locationJo.getString("locationTime"));

                }
            }
        } catch (Throwable e) {

        }

        return 0;
    }

    //获取一些基本的数据
    public String getStringStorage(String key) {
        // A missing key reads as "", which callers test with TextUtils.isEmpty.
        if (sharedPreferences != null) {
            return sharedPreferences.getString(key, "");
        } else {
            return "";
        }
    }
}
