/*
 * Static entry point for location tracking. init stores the application, topic, user id, device id
 * and LocusParams in LocusConfig, starts LiveTrackingService and attaches a transfer watcher for
 * the chosen transfer type. Later calls read or update that stored config, then push the changes
 * to the tracking service. Methods that go through ApplicationUtil.getApplication() rely on the
 * application that init registered. One-shot requests build their own LocationManager, which is
 * released on its first fix. Saved positions go either to LocationStorageService for local storage
 * or to LocationReportService for immediate reporting.
 */
package com.milavan.wireless.locus;

import android.app.Application;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.location.LocationManager;
import com.milavan.wireless.locus.location.store.LocationStore;
import com.milavan.wireless.locus.model.SimpleLocation;
import com.milavan.wireless.locus.model.TrackParams;
import com.milavan.wireless.locus.service.LiveTrackingService;
import com.milavan.wireless.locus.service.LocationReportService;
import com.milavan.wireless.locus.service.LocationStorageService;
import com.milavan.wireless.locus.transfer.ITransferWatcher;
import com.milavan.wireless.locus.transfer.TransferObserver;
import com.milavan.wireless.locus.transfer.TransferWatcherFactory;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.LocationUtils;
import com.milavan.wireless.locus.util.LogUtil;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public class Locus {

    private static final String TAG = Locus.class.getSimpleName();

    /** When set, every successful location is also kept in the local test table (track map). */
    public static boolean localTestOpen;

    private Locus() {
    }

    /**
     * A null application only logs an error and returns, leaving nothing set up. locusParams must
     * be non-null, since getDeviceId and getTransferType are called on it.
     */
    public static void init(Application application, String topic, String userId, LocusParams locusParams) {

        if (application == null) {
            LogUtil.e(TAG, "Locus init failed, application can not be null");
            return;
        }

        ApplicationUtil.initApplication(application);

        LocusConfig.setInitParams(application, locusParams);
        // Topic, user id and device id are stored against the application that ApplicationUtil
        // registered just above.
        LocusConfig.setTopic(ApplicationUtil.getApplication(), topic);
        LocusConfig.setUserId(ApplicationUtil.getApplication(), userId);
        LocusConfig.setDeviceId(ApplicationUtil.getApplication(), locusParams.getDeviceId());

        LiveTrackingService.setInitParams(application, locusParams);
        LiveTrackingService.start(application);

        ITransferWatcher transferWatcher = TransferWatcherFactory.createWatcher(locusParams.getTransferType());
        // When the factory returns null, no watcher is initialised and none is set on
        // TransferObserver.
        if(transferWatcher != null){
            transferWatcher.init();
            TransferObserver.getInstance().setWatcher(transferWatcher);
        }

        // This re-reads the params from LocusConfig rather than using locusParams directly. Unless
        // the deprecated userServerConfig flag is set, the tracking service gets the stored track
        // and report intervals right away.
        LocusParams currentInitParams = LocusConfig.getInitParams(application);
        if (!currentInitParams.isUserServerConfig()) {
            LiveTrackingService.updateConfig(
                    application,
                    currentInitParams.getTrackInterval(),
                    currentInitParams.getReportinterval()
            );
        }

        // Track and extend params from any earlier run are cleared on every init, so callers must
        // set them again after init.
        LocusConfig.setTrackParams(application,null);
        LocusConfig.setExtendParams(application,null);
    }

    /**
     * Same as the four-argument init, with a null user id.
     */
    public static void init(Application application, String topic, LocusParams locusParams) {
        init(application, topic, null, locusParams);
    }

    /**
     * A zero interval is rejected with a log and nothing changes. Otherwise both intervals are
     * written into the stored init params first and then sent to LiveTrackingService.
     */
    public static void updateCollectConfig(Context context, int trackInterval, int reportinterval) {
        if (context == null) {
            LogUtil.e(TAG, "context can not be null!");
            return;
        }

        if (trackInterval == 0) {
            LogUtil.e(TAG, "trackInterval can not be 0!");
            return;
        }

        if (reportinterval == 0) {
            LogUtil.e(TAG, "reportInterval can not be 0!");
            return;
        }

        LocusParams locusParams = LocusConfig.getInitParams(context);
        if (locusParams == null) {
            LogUtil.e(TAG, "local locus cofig is null!");
            return;
        }

        locusParams.setTrackInterval(trackInterval);
        locusParams.setReportinterval(reportinterval);
        LocusConfig.setInitParams(context, locusParams);

        LiveTrackingService.updateConfig(context, trackInterval, reportinterval);
    }

    /**
     * Changes only the track interval and sends the stored report interval along with it; with a
     * stored report interval of 60 and a new track interval of 10, the service gets (10, 60).
     */
    public static void setTrackInterval(Context context, int trackInterval) {
        if (context == null) {
            LogUtil.e(TAG, "context can not be null!");
            return;
        }

        if (trackInterval == 0) {
            LogUtil.e(TAG, "trackInterval can not be 0!");
            return;
        }

        LocusParams locusParams = LocusConfig.getInitParams(context);
        if (locusParams == null) {
            LogUtil.e(TAG, "local locus cofig is null!");
            return;
        }

        locusParams.setTrackInterval(trackInterval);
        LocusConfig.setInitParams(context, locusParams);

        LiveTrackingService.updateConfig(context, trackInterval, locusParams.getReportinterval());
    }

    /**
     * Counterpart of setTrackInterval: it changes the report interval and sends the stored track
     * interval with it.
     */
    public static void setReportInterval(Context context, int reportInterval) {
        if (context == null) {
            LogUtil.e(TAG, "context can not be null!");
            return;
        }

        if (reportInterval == 0) {
            LogUtil.e(TAG, "report Interval can not be 0!");
            return;
        }

        LocusParams locusParams = LocusConfig.getInitParams(context);
        if (locusParams == null) {
            LogUtil.e(TAG, "local locus cofig is null!");
            return;
        }

        locusParams.setReportinterval(reportInterval);
        LocusConfig.setInitParams(context, locusParams);

        LiveTrackingService.updateConfig(context, locusParams.getTrackInterval(), reportInterval);
    }

    public static void startTrack(Context context) {
        if (context == null) {
            LogUtil.e(TAG, "context can not be null!");
            return;
        }
        // Before tracking starts, LocationStorageService is asked to delete stored locations if
        // there are too many.
        LocationStorageService.tryDeleteLocationsIfTooMuch(context);
        LiveTrackingService.startTrack(context);
    }

    public static void endTrack(Context context) {
        if (context == null) {
            LogUtil.e(TAG, "context can not be null!");
            return;
        }
        LiveTrackingService.endTrack(context);
    }

    /**
     * Stored against the application registered by init; each init resets it to null.
     */
    public static void setTrackParams(TrackParams trackParams) {
        LocusConfig.setTrackParams(ApplicationUtil.getApplication(),trackParams);
    }
    public static TrackParams getTrackParams(){
        return LocusConfig.getTrackParams(ApplicationUtil.getApplication());
    }

    public static void setExtendParams(ExtendParams extendParams) {
        LocusConfig.setExtendParams(ApplicationUtil.getApplication(),extendParams);
    }
    public static ExtendParams getExtendParams(){
        return LocusConfig.getExtendParams(ApplicationUtil.getApplication());
    }

    /** The topic that init stored; positions are reported under it. */
    public static String getTopic() {
        return LocusConfig.getTopic(ApplicationUtil.getApplication());
    }

    /**
     * A plain static flag, false until set and held only in this process's memory.
     */
    private static boolean needMoreLocationInfo;

    /** When set, accuracy, bearing and speed go with each saved position as track params. */
    public static void setNeedMoreLocationInfo(boolean need) {
        needMoreLocationInfo = need;
    }

    public static boolean needMoreLocationInfo() {
        return needMoreLocationInfo;
    }

    /**
     * An lm of 0 counts as unset and is filled from LocationUtils.getLocationMode before the
     * location is stored locally; a non-zero lm is kept as is.
     */
    public static void saveLocation(final Context context, SimpleLocation location) {
        if (location.getLm() == 0) {
            location.setLm(LocationUtils.getLocationMode(context));
        }
        LocationStorageService.saveLocation(context, location);
    }

    /**
     * Requests one fresh fix and saves it from the callback with extendParams and no track params.
     * The method returns before the location is actually stored.
     */
    public static void saveLocation(final Context context, final ExtendParams extendParams) {
        requestOnceLocation(context, new OnLocationListener() {
            @Override
            public void onLocation(SimpleLocation location) {
                if (location.getLm() == 0) {
                    location.setLm(LocationUtils.getLocationMode(context));
                }
                LocationStorageService.saveLocation(context, location, null, extendParams);
            }
        });
    }

    /**
     * Fills in lm the same way as saveLocation, but hands the location to LocationReportService to
     * be reported at once, with no extend params.
     */
    public static void saveLocationUploadImmediately(final Context context, SimpleLocation location) {
        if (location.getLm() == 0) {
            location.setLm(LocationUtils.getLocationMode(context));
        }
        LocationReportService.reportLocationImmediately(context, location, null);
    }

    /**
     * Requests one fresh fix and reports it immediately from the callback, with extendParams
     * attached.
     */
    public static void saveLocationUploadImmediately(final Context context, final ExtendParams extendParams) {
        requestOnceLocation(context, new OnLocationListener() {
            @Override
            public void onLocation(SimpleLocation location) {
                if (location.getLm() == 0) {
                    location.setLm(LocationUtils.getLocationMode(context));
                }
                LocationReportService.reportLocationImmediately(context, location, extendParams);
            }
        });
    }


    public static void reportEventParams(Context context, TrackParams trackParams) {
        LiveTrackingService.reportEvent(context, trackParams);
    }

    public static void openLog(Context context) {
        LogUtil.openLog(context);
    }

    public static void closeLog(Context context) {
        LogUtil.closeLog(context);
    }

    public static boolean enableLog(Context context) {
        return LogUtil.enableLog(context);
    }


    public static LocationInterceptListener getOnLocationInterceptListener() {
        return LocusConfig.getOnLocationInterceptListener();
    }

    public static void setOnLocationInterceptListener(LocationInterceptListener onLocationInterceptListener) {
        LocusConfig.setOnLocationInterceptListener(onLocationInterceptListener);

    }


    /**
     * A null listener returns before any LocationManager is created. Otherwise each call makes its
     * own once-instance, so concurrent requests don't share a manager.
     */
    public static void requestOnceLocation(Context context, final OnLocationListener listener) {
        if (listener == null) {
            return;
        }
        LocationManager locationManager = LocationManager.createOnceInstance(context);
        locationManager.setLocationListener(new LocationManager.OnAmapLocationListenerWithArgs(locationManager, listener) {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // The listener holds the manager it was built with; that manager is stopped and
                // destroyed before the fix is converted and delivered.
                if (getLocationManager() != null) {
                    getLocationManager().stopLocation();
                    getLocationManager().destroyLocationManager();
                }
                SimpleLocation simpleLocation = LocationUtils.toSimpleLocationFromLocation(aMapLocation, null);
                getListener().onLocation(simpleLocation);
            }
        });
        // The listener is attached before initLocationManager and startLocation are called.
        locationManager.initLocationManager(context, true, 1);
        locationManager.startLocation();
    }

    public static SimpleLocation getLastLocation(Context context) {
        return LocationStore.getInstance(context).getLastLocation();
    }

    /**
     * Stores the params in LocusConfig first, then pushes the same object to LiveTrackingService.
     */
    public static void setLocationParams(LocationParams locationParams) {
        LocusConfig.setLocationParams(ApplicationUtil.getApplication(), locationParams);
        LiveTrackingService.updateLocationParams(ApplicationUtil.getApplication(), locationParams);
    }

    public static LocationParams getLocationParams() {
        return LocusConfig.getLocationParams(ApplicationUtil.getApplication());
    }

    @Deprecated
    public static void setMode(Context context, LocusMode locusMode) {
        LiveTrackingService.setMode(context, locusMode);
    }

    public static void addLocationListener(SimpleLocationListener listener) {
        LocusConfig.addLocationListener(listener);
    }

    public static void removeLocationListener(SimpleLocationListener listener) {
        LocusConfig.removeLocationListener(listener);
    }



    /**
     * Each constant carries an id of 1, 2 or 3 and a description string; setMode passes the chosen
     * constant to LiveTrackingService.
     */
    @Deprecated
    public enum LocusMode {
        Battery_Saving(1, "不会使用GPS，只会使用网络定位(Wi-Fi和基站定位),功耗最小,室内不受影响"),
        High_Accuracy(2, "会同时使用网络定位和GPS定位，优先返回最高精度的定位结果,功耗最大,推荐室外有网络时使用"),
        Device_Sensors(3, "不需要连接网络，只使用GPS进行定位，这种模式下不支持室内环境的定位,推荐室外无网络时使用");

        public final int id;
        public final String desc;

        LocusMode(int id, String desc) {
            this.id = id;
            this.desc = desc;
        }
    }
}
