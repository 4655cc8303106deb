/*
 * The static methods write settings to TrackingConfig where needed and then send an action intent,
 * which onStartCommand maps to a handler on the running instance. Fixes from the shared
 * LocationManager go to trackListener, which records the outcome for the notification and stores
 * the fix. A main-thread Handler reposts reportTask to hand stored locations to
 * LocationReportService. applyTracking starts or stops both loops and cancels the pending report
 * first, so repeated calls leave at most one report task queued.
 */
package com.milavan.wireless.locus.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.milavan.wireless.locus.LocationParams;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.LocusParams;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.config.TrackingConfig;
import com.milavan.wireless.locus.location.LocationManager;
import com.milavan.wireless.locus.model.TrackParams;
import com.milavan.wireless.locus.notify.NotifyStatusConfig;
import com.milavan.wireless.locus.notify.NotifyStatusMessage;
import com.milavan.wireless.locus.util.LogUtil;

/**
 * The tracking service. While tracking is on it takes a location every track interval (seconds)
 * and stores it through LocationStorageService, and hands the stored locations to
 * LocationReportService every report interval (seconds). Settings live in TrackingConfig, so they
 * survive a restart of the service; the static methods store them and tell the running service.
 */
public class LiveTrackingService extends DaemonService {

    private static final String TAG = "LiveTrackingService";
    /**
     * onStartCommand matches these with equals; a null or unknown action matches no branch and
     * only reaches super.onStartCommand.
     */
    private static final String ACTION_START = "locus_action_start";
    private static final String ACTION_UPDATE_CONFIG = "locus_action_update_config";
    private static final String ACTION_START_TRACK = "locus_action_start_track";
    private static final String ACTION_END_TRACK = "locus_action_end_track";
    private static final String ACTION_REPORT_EVENT = "locus_action_report_event";
    private static final String ACTION_LOCATION_PARAMS = "locus_action_location_params";
    private static final String ACTION_SET_MODE = "locus_action_set_mode";
    private static final String ACTION_UPDATE_NOTIFICATION = "locus_action_update_notification";
    private static final String KEY_TRACK_PARAMS = "track_params";
    private static final String KEY_LOCATION_PARAMS = "location_params";
    private static final String KEY_MODE = "mode";

    /**
     * reportTask runs on the main thread, and applyTracking and onDestroy cancel it through this
     * same handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The shared instance, set in onCreate before any onStartCommand runs; trackListener is
     * attached to it there.
     */
    private LocationManager locationManager;

    /**
     * The task reposts itself after each run, so reports repeat until applyTracking or onDestroy
     * removes it.
     */
    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            LocationReportService.reportLocation(getApplicationContext());
            // The interval is read again on every run, so a changed value applies after the
            // current wait; for example, 30 s gives 30000 ms, and the L suffix keeps the product a
            // long.
            handler.postDelayed(this, TrackingConfig.getReportInterval(LiveTrackingService.this) * 1000L);
        }
    };

    private final AMapLocationListener trackListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location == null) {
                return;
            }
            NotifyStatusMessage message = new NotifyStatusMessage();
            message.setLocationInit(true);
            // Error code 0 counts as a good fix; any other code marks the location result as
            // failed.
            message.setLocationStatus(location.getErrorCode() == 0);
            message.setLocationTime(System.currentTimeMillis());
            message.setLocationError(location.getErrorCode() == 0 ? null : location.getErrorInfo());
            // This stores the merged state and sends ACTION_UPDATE_NOTIFICATION back to this
            // service, which then redraws through updateNotification.
            updateNotificationMessage(getApplicationContext(), message);
            // The fix is stored whatever its error code, tagged with the current track params from
            // LocusConfig.
            LocationStorageService.saveLocation(getApplicationContext(), location,
                    LocusConfig.getTrackParams(getApplicationContext()));
        }
    };

    // ------------------------------------------------------------------ static entry points

    public static void setInitParams(Context context, LocusParams params) {
        // Only stores the params; no intent is sent, so the service picks them up only where it
        // reads TrackingConfig.
        TrackingConfig.setInitParams(context, params);
    }

    public static void start(Context context) {
        // No branch in onStartCommand handles ACTION_START; its effect is creating the service,
        // whose onCreate applies the stored tracking state.
        send(context, new Intent(context, LiveTrackingService.class).setAction(ACTION_START));
    }

    public static void updateConfig(Context context, int trackInterval, int reportInterval) {
        // The intervals are stored before the intent is sent, so applyTracking reads the new
        // values, and a refused start still leaves them in place for the next onCreate.
        TrackingConfig.setTrackInterval(context, trackInterval);
        TrackingConfig.setReportInterval(context, reportInterval);
        send(context, new Intent(context, LiveTrackingService.class).setAction(ACTION_UPDATE_CONFIG));
    }

    public static void startTrack(Context context) {
        // The flag is stored first for the same reason: applyTracking decides from TrackingConfig,
        // not from the intent.
        TrackingConfig.setTracking(context, true);
        send(context, new Intent(context, LiveTrackingService.class).setAction(ACTION_START_TRACK));
    }

    public static void endTrack(Context context) {
        TrackingConfig.setTracking(context, false);
        send(context, new Intent(context, LiveTrackingService.class).setAction(ACTION_END_TRACK));
    }

    /** Takes one location now and stores it with the event's params. */
    public static void reportEvent(Context context, TrackParams trackParams) {
        // The params travel as a Serializable extra and are read back with getSerializableExtra in
        // onStartCommand.
        send(context, new Intent(context, LiveTrackingService.class).setAction(ACTION_REPORT_EVENT)
                .putExtra(KEY_TRACK_PARAMS, trackParams));
    }

    public static void updateLocationParams(Context context, LocationParams locationParams) {
        // Nothing is stored first here, so the params reach the service only in this intent; if
        // the start is refused, they are lost.
        send(context, new Intent(context, LiveTrackingService.class).setAction(ACTION_LOCATION_PARAMS)
                .putExtra(KEY_LOCATION_PARAMS, locationParams));
    }

    @Deprecated
    public static void setMode(Context context, Locus.LocusMode locusMode) {
        // A null mode is ignored; otherwise only its numeric id travels in the intent, for
        // toAMapMode to map.
        if (locusMode == null) {
            return;
        }
        send(context, new Intent(context, LiveTrackingService.class).setAction(ACTION_SET_MODE)
                .putExtra(KEY_MODE, locusMode.id));
    }

    /**
     * Merges the message into the stored notification state (the location part when it carries a
     * location result, the report part when it carries a report result) and refreshes the
     * notification.
     */
    public static void updateNotificationMessage(Context context, NotifyStatusMessage message) {
        if (context == null || message == null) {
            return;
        }
        // The stored status is read, changed and written back, so a half the message does not
        // carry keeps its last value.
        NotifyStatusMessage status = NotifyStatusConfig.getStartStatus(context);
        status.setStartTrack(TrackingConfig.isTracking(context));
        if (message.isLocationInit()) {
            status.setLocationInit(true);
            status.setLocationStatus(message.isLocationStatus());
            status.setLocationTime(message.getLocationTime());
            status.setLocationError(message.getLocationError());
        }
        if (message.isReportInit()) {
            status.setReportInit(true);
            status.setReportStatus(message.isReportStatus());
            status.setReportTime(message.getReportTime());
            status.setReportError(message.getReportError());
        }
        NotifyStatusConfig.setStartStatus(context, status);
        // The state is stored before the intent goes out, so the service redraws from the stored
        // copy rather than from this message.
        send(context, new Intent(context, LiveTrackingService.class).setAction(ACTION_UPDATE_NOTIFICATION));
    }

    private static void send(Context context, Intent intent) {
        try {
            // Also used from trackListener inside the running service, where the call only
            // delivers a new command.
            context.startService(intent);
        } catch (Exception e) {
            // a background start can be refused; the settings are stored and apply on next start
            LogUtil.e(TAG, "start service failed: " + e.getMessage());
        }
    }

    // ------------------------------------------------------------------ service

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = LocationManager.getInstance(getApplicationContext());
        locationManager.setLocationListener(trackListener);
        // Applying the stored state here restores tracking when the service is created again after
        // being stopped.
        applyTracking();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives a null action, so no branch runs.
        String action = intent == null ? null : intent.getAction();
        // All three actions share one handler because their settings are already in TrackingConfig
        // by the time the intent arrives.
        if (ACTION_UPDATE_CONFIG.equals(action) || ACTION_START_TRACK.equals(action) || ACTION_END_TRACK.equals(action)) {
            applyTracking();
        } else if (ACTION_REPORT_EVENT.equals(action)) {
            requestEventLocation((TrackParams) intent.getSerializableExtra(KEY_TRACK_PARAMS));
        } else if (ACTION_LOCATION_PARAMS.equals(action)) {
            applyLocationParams((LocationParams) intent.getParcelableExtra(KEY_LOCATION_PARAMS));
        } else if (ACTION_SET_MODE.equals(action)) {
            // A missing extra defaults to 2, which toAMapMode maps to high accuracy.
            locationManager.setLocationMode(toAMapMode(intent.getIntExtra(KEY_MODE, 2)));
        } else if (ACTION_UPDATE_NOTIFICATION.equals(action)) {
            updateNotification(this);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Both loops are stopped so no report or location callback runs after the service is gone.
        handler.removeCallbacks(reportTask);
        if (locationManager != null) {
            locationManager.stopLocation();
        }
        super.onDestroy();
    }

    /** Starts or stops the location and report loops to match TrackingConfig. */
    private void applyTracking() {
        // Cancelling first keeps one report task at most: every path below either returns or posts
        // exactly one.
        handler.removeCallbacks(reportTask);
        if (!TrackingConfig.isTracking(this)) {
            locationManager.stopLocation();
            LogUtil.d(TAG, "tracking off");
            return;
        }
        int trackInterval = TrackingConfig.getTrackInterval(this);
        // The first call sets the manager up with the interval; later calls only change the
        // interval of the one already set up.
        if (!locationManager.isInitLocationManager()) {
            locationManager.initLocationManager(getApplicationContext(), trackInterval);
        } else {
            locationManager.setInterval(trackInterval);
        }
        locationManager.startLocation();
        // The first report comes one full report interval after tracking starts, not at once.
        handler.postDelayed(reportTask, TrackingConfig.getReportInterval(this) * 1000L);
        LogUtil.d(TAG, "tracking on, every " + trackInterval + "s");
    }

    private void applyLocationParams(LocationParams params) {
        if (params == null) {
            return;
        }
        if (params.getLocationMode() != null) {
            // ordinal plus 1 turns Battery_Saving (0), High_Accuracy (1) and Device_Sensors (2)
            // into toAMapMode's ids 1, 2 and 3, so the LocationMode order must not change.
            locationManager.setLocationMode(toAMapMode(params.getLocationMode().ordinal() + 1));
        }
        // An interval of zero or less leaves the stored interval as it is; a positive one is
        // stored and both loops are reapplied.
        if (params.getTrackInterval() > 0) {
            TrackingConfig.setTrackInterval(this, params.getTrackInterval());
            applyTracking();
        }
    }

    private void requestEventLocation(final TrackParams trackParams) {
        // A separate instance, so the tracking manager's listener and interval are left untouched
        // by the event request.
        final LocationManager once = LocationManager.createOnceInstance(getApplicationContext());
        once.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // The instance is stopped and destroyed on its first callback, so each event
                // stores exactly one location, whatever its error code.
                once.stopLocation();
                once.destroyLocationManager();
                LocationStorageService.saveLocation(getApplicationContext(), location, trackParams);
            }
        });
        once.initLocationManager(getApplicationContext(), true, 1);
        once.startLocation();
    }

    /** 1 battery saving, 2 high accuracy, 3 device sensors (Locus.LocusMode ids). */
    private static AMapLocationClientOption.AMapLocationMode toAMapMode(int id) {
        // Ids other than 1 and 3, such as 2 or 0, fall to the default and give high accuracy.
        switch (id) {
            case 1:
                return AMapLocationClientOption.AMapLocationMode.Battery_Saving;
            case 3:
                return AMapLocationClientOption.AMapLocationMode.Device_Sensors;
            default:
                return AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
        }
    }
}
