/*
 * Stores key-value data in a shared preferences file named "wxdata", and stores a device location
 * there as a JSON string. Callers normally go through getInstance, which builds the helper once
 * from whichever context arrives first and ignores any later context. Each write opens a fresh
 * editor and submits it at once, so separate writes are never batched. setWXLocation and the two
 * location getters share the "weex_location" key: one writes a JSON object, and the others parse
 * it back, returning null or 0 when it is absent or malformed.
 */
package com.milavan.station.phone.weex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.phone.weex.model.CNGeoLocation2D;

public class CNWXSharePreferenceHelper {

    private static volatile CNWXSharePreferenceHelper sharePreferenceHelper;

    private Context context;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * The constructor is public, so a caller can skip the singleton and make a second helper over
     * the same file.
     */
    public CNWXSharePreferenceHelper(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("wxdata", 32768);
    }

    /**
     * The outer null check avoids locking once the instance exists; the inner check stops two
     * threads that both saw null from each building one.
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
        return sharedPreferences;
    }

    /**
     * Returns a new editor on every call, so edits made through separate calls are not grouped
     * into one write.
     */
    public SharedPreferences.Editor getSharedPreferencesEditor() {
        return sharedPreferences.edit();
    }

    @SuppressLint("NewApi")
    public void saveStorage(String key, String value) {
        // A null string is treated as a delete, so a later getStringStorage on this key returns
        // "".
        if (value == null) {
            removeStorage(key);
        } else {
            SharedPreferences.Editor edit = this.getSharedPreferencesEditor();
            edit.putString(key, value);
            // API level 9 and above use apply, which updates memory at once and writes to disk in
            // the background; older levels use the blocking commit.
            if (Build.VERSION.SDK_INT >= 9) {
                edit.apply();
            } else {
                edit.commit();
            }
        }
    }

    @SuppressLint("NewApi")
    public void saveStorage(String key, int value) {
        SharedPreferences.Editor edit = this.getSharedPreferencesEditor();
        edit.putInt(key, value);
        if (Build.VERSION.SDK_INT >= 9) {
            edit.apply();
        } else {
            edit.commit();
        }
    }

    @SuppressLint("NewApi")
    public void saveStorage(String key, long value) {
        SharedPreferences.Editor edit = this.getSharedPreferencesEditor();
        edit.putLong(key, value);
        if (Build.VERSION.SDK_INT >= 9) {
            edit.apply();
        } else {
            edit.commit();
        }
    }

    @SuppressLint("NewApi")
    public void saveStorage(String key, boolean value) {
        SharedPreferences.Editor edit = this.getSharedPreferencesEditor();
        edit.putBoolean(key, value);
        if (Build.VERSION.SDK_INT >= 9) {
            edit.apply();
        } else {
            edit.commit();
        }
    }

    @SuppressLint("NewApi")
    public void removeStorage(String key) {
        SharedPreferences.Editor edit = this.getSharedPreferencesEditor();
        edit.remove(key);
        if (Build.VERSION.SDK_INT >= 9) {
            edit.apply();
        } else {
            edit.commit();
        }
    }

    public void setWXLocation(CNGeoLocation2D location, long locationTime) {
        if(location != null) {
            JSONObject json  = new JSONObject();
            // "timestamp" records when this entry was saved, while "locationTime" holds the time
            // the caller passed in; both are stored.
            json.put("timestamp", System.currentTimeMillis());
            json.put("longitude", location.longitude);
            json.put("latitude", location.latitude);
            json.put("accuracy", location.accuracy);
            json.put("locationTime", locationTime);
            saveStorage("weex_location", json.toJSONString());
        }
    }

    /**
     * Rebuilds only longitude, latitude and accuracy; the stored location time is read separately
     * through getWXLocationTime.
     */
    public CNGeoLocation2D getWXLocation() {
        try{
            String jsonString = getStringStorage("weex_location");
            if(!TextUtils.isEmpty(jsonString)) {
                JSONObject data = JSONObject.parseObject(jsonString);
                if (data != null) {
                    CNGeoLocation2D geoLocation = new CNGeoLocation2D();
                    // A missing field makes getString return null and parseDouble throw, and the
                    // catch below turns that into a null result.
                    geoLocation.longitude = Double.parseDouble(data.getString("longitude"));
                    geoLocation.latitude = Double.parseDouble(data.getString("latitude"));
                    geoLocation.accuracy = Double.parseDouble(data.getString("accuracy"));
                    return geoLocation;
                }
            }
        }catch (Throwable e){
        }
        return null;
    }

    /**
     * Returns 0 when nothing is stored, the JSON fails to parse, or "locationTime" is missing or
     * not a whole number.
     */
    public long getWXLocationTime(){
        try{
            String jsonString = getStringStorage("weex_location");
            if(!TextUtils.isEmpty(jsonString)) {
                JSONObject data = JSONObject.parseObject(jsonString);
                if (data != null) {
                    return Long.parseLong(data.getString("locationTime"));
                }
            }
        }catch (Throwable e){
        }
        return 0;
    }
    /**
     * Never returns null: a missing key, or preferences that were never opened, yields the empty
     * string.
     */
    public String getStringStorage(String key) {
        String data = "";
        if (sharedPreferences != null) {
            data = sharedPreferences.getString(key, "");
        }
        return data;
    }
}
