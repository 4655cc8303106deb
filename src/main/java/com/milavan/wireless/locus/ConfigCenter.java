/*
 * Keeps the location tracking and report intervals in step with a remote CDSS topic. sync
 * registers an update listener for the trail config topic and then initialises that topic. The
 * first row of each update is parsed as JSON, and the chosen pair of intervals is handed to
 * LiveTrackingService. The int overload of updateConfig and the two getters write and read the
 * same pair in the sp_locus_config preferences, and the getters return 10 and 60 when nothing has
 * been stored.
 */
package com.milavan.wireless.locus;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.DataUpdateListener;
import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.cdss.data.UpdateInfoDO;
import com.milavan.wireless.locus.service.LiveTrackingService;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigCenter {

    public static final int DEFAULT_TRACK_INTERVAL = 10;
    public static final int DEFAULT_REPORT_INTERVAL = 60;
    private static final String TAG = "ConfigCenter";
    private static final String CONFIG_TRACK_INTERVAL = "location_track_interval";
    private static final String CONFIG_REPORT_INTERVAL = "location_report_interval";
    private static final String DEFAULT_CONFIG_KEY = "trail_default";
    private static final String SP_LOCUS_CONFIG = "sp_locus_config";

    public static void sync() {

        // The listener is added before initTopics is called below, so it is already in place when
        // the topic is initialised.
        CDSS.addDataUpdateListener(LocusTopics.TOPIC_TRAIL_CONFIG, new DataUpdateListener() {

            @Override
            public void onUpdate(String id, UpdateInfoDO updateInfoDO) {
                if (updateInfoDO == null) {
                    LogUtil.e(TAG, "配置同步异常,updateInfoDO为空");
                    return;
                }

                if (updateInfoDO.getChildList() == null || updateInfoDO
                        .getChildList().size() == 0) {
                    LogUtil.e(TAG, "配置同步异常,updateInfoDO.getChildList()为空");
                    return;
                }

                // Only the first row is used, and any further rows in the list are ignored.
                DataRowDO dataRowDO = updateInfoDO.getChildList().get(0);

                if (dataRowDO != null && !TextUtils.isEmpty(dataRowDO.data)) {
                    try {
                        LogUtil.i(TAG, "轨迹location 更新配置 ------> " + LocusTopics.TOPIC_TRAIL_CONFIG +
                                ": " + dataRowDO.data);
                        updateConfig(ApplicationUtil.getApplication(), dataRowDO.data);
                    } catch (JSONException e) {
                        LogUtil.e(TAG, "配置同步异常,json解析错误");
                    }
                } else {
                    LogUtil.e(TAG, "配置同步异常,data为空");
                    return;
                }
            }

        });

        CDSS.initTopics(LocusTopics.TOPIC_TRAIL_CONFIG);
    }

    /**
     * Uses the object keyed by the current Locus topic when the data has one, and trail_default
     * otherwise. For example, with topic a and data
     * {"trail_default":{"location_track_interval":5,"location_report_interval":30}} there is no
     * key a, so track is 5 and report is 30. A null context makes the whole update a no-op.
     */
    private static void updateConfig(Context context, String data) throws JSONException {
        if (context == null) {
            return;
        }

        JSONObject json = new JSONObject(data);

        int track/*定位间隔时间*/, report/*定位上报间隔时间*/;
        String topic = Locus.getTopic();
        if (!TextUtils.isEmpty(topic) && json.has(topic)) {
            JSONObject child = json.getJSONObject(topic);
            track = child.getInt(CONFIG_TRACK_INTERVAL);
            report = child.getInt(CONFIG_REPORT_INTERVAL);
        } else {
            JSONObject child = json.getJSONObject(DEFAULT_CONFIG_KEY);
            track = child.getInt(CONFIG_TRACK_INTERVAL);
            report = child.getInt(CONFIG_REPORT_INTERVAL);
        }

        LiveTrackingService.updateConfig(context, track, report);
    }

    /**
     * Writes both values in a single apply so the getters below see them together; the tracking
     * service is not notified from here.
     */
    public static void updateConfig(Context context, int track, int report) {
        context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE)
                .edit()
                .putInt(CONFIG_TRACK_INTERVAL, track)
                .putInt(CONFIG_REPORT_INTERVAL, report)
                .apply();
    }

    public static int getTrackInterval(Context context) {
        return context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE)
                .getInt(CONFIG_TRACK_INTERVAL, DEFAULT_TRACK_INTERVAL);
    }

    public static int getReportInterval(Context context) {
        return context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE)
                .getInt(CONFIG_REPORT_INTERVAL, DEFAULT_REPORT_INTERVAL);
    }
}
