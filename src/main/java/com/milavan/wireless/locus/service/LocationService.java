/*
 * Turns AMap location fixes into LocationRecord rows and uploads the stored rows to a CDSS
 * channel, all through intents that this service handles. The static helpers pack a
 * SimpleLocation, and optionally TrackParams, into an intent and call startService. onStartCommand
 * then dispatches on the action string to saveLocation or traceReport. Saving builds a record
 * stamped with the current time, adds extra fix data to the track parameters when Locus asks for
 * it, and inserts the record through LocationManager. Reporting loads every stored record, sends
 * them as one JSON array on the Locus topic, and deletes that batch when the channel reports
 * success.
 */
package com.milavan.wireless.locus.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.locus.LocationManager;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.model.LocationRecord;
import com.milavan.wireless.locus.model.SimpleLocation;
import com.milavan.wireless.locus.model.TrackParams;
import com.milavan.wireless.locus.util.LogUtil;
import com.taobao.verify.Verifier;

import java.util.Date;
import java.util.List;

import workflow.Work;
import workflow.action.EndAction;
import workflow.action.StartAction;

/**
 * 无界面服务，负责保存和上报定位信息。
 */
public class LocationService extends Service {
    private static final String TAG = "LocationService";

    /**
     * Each static starter sets one of these action strings and handleIntent compares against the
     * same constants, so renaming only one side means the request is silently ignored.
     */
    private static final String ACTION_SAVE_LOCATION = "action_save_location";
    private static final String ACTION_SAVE_LOCATION_WITH_PARAM = "action_save_location_with_param";

    private static final String ACTION_REPORT_LOCATION = "action_report_location";

    /**
     * Boolean.FALSE unboxes to false, so the guarded statement never runs and construction does
     * nothing beyond what Service does.
     */
    public LocationService() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is driven only by startService
        // intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * A null intent, or one whose action matches none of the three constants, is ignored. The
     * extra keys location and param must match the ones written by translateAndSaveLocation.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {

            if (ACTION_SAVE_LOCATION.equals(intent.getAction())) {
                SimpleLocation location = intent.getParcelableExtra("location");
                saveLocation(location);
            } else if (ACTION_SAVE_LOCATION_WITH_PARAM.equals(intent.getAction())) {
                SimpleLocation location = intent.getParcelableExtra("location");
                TrackParams params = (TrackParams) intent.getSerializableExtra("param");
                saveLocation(location, params);
            } else if (ACTION_REPORT_LOCATION.equals(intent.getAction())) {
                traceReport();
            }
        }
    }

    private void saveLocation(SimpleLocation location) {
        // Falls back to the TrackParams held by Locus, which may be null; the two-argument
        // overload handles that case.
        saveLocation(location, Locus.getTrackParams());
    }

    private void saveLocation(SimpleLocation location, TrackParams trackParams) {


        LocationManager locManager = LocationManager.getInstance(getApplicationContext());
        LocationRecord locRecord = new LocationRecord();
        // The timestamp is the moment the service handles the intent, not the moment the fix was
        // taken.
        locRecord.setT(new Date());
        locRecord.setLat(location.getLatitude());
        locRecord.setLon(location.getLongitude());
        locRecord.setSuc(location.isSuccess());
        // Error info and code are stored only for failed fixes, so successful records leave those
        // fields unset.
        if (!location.isSuccess()) {
            locRecord.setEr(location.getErrorInfo());
            locRecord.setEc(location.getErrorCode());
        }

        // A zero value counts as absent: a fix with accuracy 12.5, bearing 0 and speed 0 adds only
        // the accuracy entry, as the string 12.5. addParams is called on whatever object was
        // passed in, including the one from Locus.getTrackParams().
        if (Locus.needMoreLocationInfo()){
            if (trackParams == null){
                trackParams = new TrackParams();
            }
            if (location.getAccuracy() != 0){
                trackParams.addParams(KEY_ACCURACY,Float.toString(location.getAccuracy()));
            }
            if (location.getBearing()!= 0){
                trackParams.addParams(KEY_BEARING,Float.toString(location.getBearing()));
            }
            if (location.getSpeed() != 0){
                trackParams.addParams(KEY_SPEED,Float.toString(location.getSpeed()));
            }
        }

        // Event id and params are copied into the record only when some TrackParams exists after
        // the step above.
        if (trackParams != null) {
            locRecord.setEid(trackParams.getEventId());
            locRecord.setEp(trackParams.getStringEventParams());
        }

        locManager.insertLocationRecord(location, locRecord);
        // An immediate upload reports every stored record right after this insert, not just this
        // one.
        if (trackParams != null && trackParams.isUploadImmediately()) {
            traceReport();
        }
    }

    private static final String KEY_ACCURACY = "accuracy";
    private static final String KEY_BEARING = "bearing";
    private static final String KEY_SPEED = "speed";

    /**
     * Runs on the caller's side: converts the AMap fix and hands it to the service. Any exception
     * from the conversion or from startService is printed and swallowed, so that fix is lost.
     */
    public static void translateAndSaveLocation(Context context, AMapLocation aMapLocation) {
        try {
            Intent intent = new Intent(context, LocationService.class);
            intent.setAction(ACTION_SAVE_LOCATION);

            SimpleLocation location = SimpleLocation.translateAMapLocation(aMapLocation);
            intent.putExtra("location", location);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void translateAndSaveLocation(Context context, AMapLocation aMapLocation,
                                                TrackParams trackParams) {
        try {
            Intent intent = new Intent(context, LocationService.class);
            intent.setAction(ACTION_SAVE_LOCATION_WITH_PARAM);

            SimpleLocation location = SimpleLocation.translateAMapLocation(aMapLocation);
            intent.putExtra("location", location);
            // TrackParams travels as a Serializable extra and is read back with
            // getSerializableExtra. A null value arrives as null, and saveLocation then skips the
            // event fields unless more location info is requested.
            intent.putExtra("param", trackParams);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only triggers an upload; nothing is saved.
     */
    public static void reportLocation(Context context) {
        try {
            Intent intent = new Intent(context, LocationService.class);
            intent.setAction(ACTION_REPORT_LOCATION);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void traceReport() {
        // Without a user id nothing is loaded or sent, so the records stay stored for a later
        // report.
        if (TextUtils.isEmpty(CDSSContext.userId)) {
            LogUtil.d(TAG, "");
        } else {
            // An empty topic is only logged; the load and the request below still run.
            if (TextUtils.isEmpty(Locus.getTopic())) {
                LogUtil.e(TAG, "没有设置topic,无法上报位置");
            }
            Work.make().sub(new StartAction<List<LocationRecord>>() {
                {
                    if (Boolean.FALSE) {
                        String.valueOf(Verifier.class);
                    }
                }

                @Override
                public List<LocationRecord> start() {
                    LocationManager locManager = LocationManager.getInstance(getApplicationContext());
                    // The list returned here is the one passed to end below.
                    return locManager.loadAll();
                }
            }).ui(new EndAction<List<LocationRecord>>() {
                {
                    if (Boolean.FALSE) {
                        String.valueOf(Verifier.class);
                    }
                }

                @Override
                public void end(final List<LocationRecord> records) {
                    // A null or empty result ends the report without registering a listener or
                    // sending a request.
                    if (records == null || records.size() == 0) {
                        LogUtil.d(TAG, "没有定位数据,跳过此次上报");
                    } else {
                        JSONArray array = (JSONArray) JSON.toJSON(records);
                        LogUtil.d(TAG, "" + records.size() + ""+records.toString());

                        if (array != null) {
                            // Each listener captures its own batch, so onSuccess deletes only the
                            // records sent in this request and keeps rows inserted after loadAll.
                            CDSS.addChannelResponseListener(Locus.getTopic(), new ChannelResponseListener() {
                                {
                                    if (Boolean.FALSE) {
                                        String.valueOf(Verifier.class);
                                    }
                                }

                                @Override
                                public void onSuccess(String topic, String requestId, String responseCode) {
                                    LogUtil.i(TAG, "上报成功,删除本地记录");
                                    LocationManager locManager = LocationManager.getInstance(getApplicationContext());
                                    locManager.deleteLocationRecord(records);
                                }

                                @Override
                                public void onFail(String topic, String requestId, String errorCode, String errorMsg) {
                                    LogUtil.e(TAG, "" + topic);
                                }
                            });
                            // The whole batch goes as one JSON string that fastjson built from the
                            // list.
                            CDSS.request(Locus.getTopic(), array.toJSONString(), "1");
                        }
                    }
                }
            }).flow();
        }
    }

}
