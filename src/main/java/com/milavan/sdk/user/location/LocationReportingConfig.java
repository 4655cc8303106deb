/*
 * Holds the location-reporting settings, which are an upload interval and a daily work window, in
 * a lazily created singleton. The constructor loads them from a private preferences file, falling
 * back to 60 and 6:00–21:00. sync() fetches the settings from the server; on success it replaces
 * the in-memory values and writes the raw strings back to the preferences, so the next load picks
 * them up. isInWorkTime compares the current time against the window on today's date.
 */
package com.milavan.sdk.user.location;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.toolbox.JsonRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位上报参数管理
 */
public class LocationReportingConfig {

    /**
     * Name of the preferences file shared by readLocalConfig and writeBackToLocalCache.
     */
    private static final String LOCATION_REPORTING_LOCAL_CONFIG = "location_reporting_local_config";
    private static final String UPLOAD_INTERVAL = "upload_interval";
    private static final String START_TIME = "start_time";
    private static final String END_TIME = "end_time";
    /**
     * Parsed with the pattern "HH:mm". The same applies to values stored under START_TIME and
     * END_TIME.
     */
    private static final String DEFAULT_START_TIME = "6:00";
    private static final String DEFAULT_END_TIME = "21:00";
    private static final int DEFAULT_UPLOAD_INTERVAL = 60;
    static final String TAG = LocationReportingConfig.class.getSimpleName();

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile LocationReportingConfig singleton;
    private int uploadInterval;
    private Date startTime;
    private Date endTime;

    /**
     * The first call reads preferences through CourierSDK, so the SDK must already have an
     * application context.
     */
    public static LocationReportingConfig getInstance() {
        if (singleton == null) {
            synchronized (LocationReportingConfig.class) {
                if (singleton == null) {
                    singleton = new LocationReportingConfig();
                }
            }
        }
        return singleton;
    }

    public int getUploadInterval() {
        return uploadInterval;
    }

    /**
     * 是否在工作时间内
     */
    public boolean isInWorkTime() {
        // A Date parsed from "HH:mm" falls on 1 January 1970, so today's year, month and day are
        // copied onto both stored bounds in place before comparing.
        Date now = new Date(System.currentTimeMillis());
        startTime.setYear(now.getYear());
        startTime.setMonth(now.getMonth());
        startTime.setDate(now.getDate());
        endTime.setYear(now.getYear());
        endTime.setMonth(now.getMonth());
        endTime.setDate(now.getDate());
        // Both bounds are exclusive. With 6:00–21:00, 05:59 gives false, 12:00 gives true and
        // exactly 06:00:00.000 gives false. A window whose start is later than its end, such as
        // 22:00–06:00, never matches.
        return now.after(startTime) && now.before(endTime);
    }

    private LocationReportingConfig() {
        readLocalConfig();
    }

    private void readLocalConfig() {
        SharedPreferences sp = CourierSDK.instance().getApplicationContext().getSharedPreferences(LOCATION_REPORTING_LOCAL_CONFIG, Context.MODE_PRIVATE);
        uploadInterval = sp.getInt(UPLOAD_INTERVAL, DEFAULT_UPLOAD_INTERVAL);
        // Stored strings exist only after a successful sync has written them back.
        String mStartTime = sp.getString(START_TIME, DEFAULT_START_TIME);
        String mEndTime = sp.getString(END_TIME, DEFAULT_END_TIME);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
            startTime = sdf.parse(mStartTime);
            endTime = sdf.parse(mEndTime);
        } catch (ParseException ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * 同步配置
     */
    public void sync() {
        // Failures are only logged and leave the current settings unchanged.
        JsonRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                "milavan_guoguo_operatorappconfig_getconfig_response", getSyncConfigParam(),
                new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject data) {
                        Log.i(TAG, "Sync config success: " + data);
                        syncSuccess(data);
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg msg) {
                        Log.e(TAG, "Sync config failed: " + msg);
                    }
                });
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    private TreeMap<String, String> getSyncConfigParam() {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("method", "milavan.guoguo.operatorappconfig.getconfig");
        if (!param.containsKey("user_id")
                && CourierSDK.instance().accountService().session() != null) {
            param.put("user_id", CourierSDK.instance().accountService().session().getCnUserID());
        }
        return param;
    }

    /**
     * 同步成功
     */
    final void syncSuccess(JSONObject data) {
        if (data == null) {
            return;
        }
        String config;
        try {
            // The "config" field holds a JSON string that is parsed a second time as an object.
            config = data.getString("config");
            JSONObject configWrapper = new JSONObject(config);
            int uploadInterval = configWrapper.getInt("upload_interval");
            String workStartTime = configWrapper.getString("work_start_time");
            String workEndTime = configWrapper.getString("work_end_time");
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
            // Both times are parsed before anything is stored, so any JSON or parse error is
            // swallowed and leaves both the memory and the preferences untouched.
            Date startDate = sdf.parse(workStartTime);
            Date endDate = sdf.parse(workEndTime);

            updateConfig(uploadInterval, startDate, endDate);
            // The raw strings are persisted rather than the Dates, so readLocalConfig can reparse
            // them with the same "HH:mm" pattern.
            writeBackToLocalCache(uploadInterval, workStartTime, workEndTime);

        } catch (JSONException | ParseException ignore) { }
    }

    /**
     * 更新到当前内存中
     */
    private void updateConfig(int uploadInterval, Date startDate, Date endDate) {
        this.uploadInterval = uploadInterval;
        this.startTime = startDate;
        this.endTime = endDate;
    }

    private void writeBackToLocalCache(int uploadInterval, String startTime, String endTime) {
        SharedPreferences sp = CourierSDK.instance().getApplicationContext().getSharedPreferences(LOCATION_REPORTING_LOCAL_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit = sp.edit();
        spEdit.putInt(UPLOAD_INTERVAL, uploadInterval);
        spEdit.putString(START_TIME, startTime);
        spEdit.putString(END_TIME, endTime);
        spEdit.apply();
    }

}
