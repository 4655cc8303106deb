/*
 * Persists location fixes and error records by packing them into Intents that this IntentService
 * handles one at a time on its worker thread. The static saveLocation, saveError and
 * tryDeleteLocationsIfTooMuch helpers build an Intent with an action and Parcelable extras and
 * call startService. onHandleIntent dispatches on the action to the matching deal method. Both
 * save paths fill in missing track and extend params from LocusConfig and route them through the
 * shared static defaultParams object. They then append the SDK version and optionally a Wi-Fi scan
 * as JSON, and insert into LocationStore or ExceptionStore. The location path also lets a
 * registered intercept listener veto the save, may trigger an immediate upload, and then notifies
 * location listeners.
 */
package com.milavan.wireless.locus.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.milavan.wireless.locus.ExtendParams;
import com.milavan.wireless.locus.LocationInterceptListener;
import com.milavan.wireless.locus.LocationInterceptParams;
import com.milavan.wireless.locus.LocusParams;
import com.milavan.wireless.locus.model.SimpleLocation;
import com.milavan.wireless.locus.SimpleLocationListener;
import com.milavan.wireless.locus.model.TrackParams;
import com.milavan.wireless.locus.config.CNConfig;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.location.store.ExceptionRecord;
import com.milavan.wireless.locus.location.store.ExceptionStore;
import com.milavan.wireless.locus.location.store.LocationRecord;
import com.milavan.wireless.locus.location.store.LocationStore;
import com.milavan.wireless.locus.location.store.WifiItem;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.LocationUtils;
import com.milavan.wireless.locus.util.LogUtil;
import com.milavan.wireless.locus.util.StringUtils;
import com.milavan.wireless.locus.util.WifiInfoManager;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 本地记录服务存储服务类
 */
public class LocationStorageService extends IntentService {
    private static final String TAG = LocationStorageService.class.getSimpleName();
    /**
     * The action strings select the handler in onHandleIntent; the KEY_ constants name the Intent
     * extras written by the static helpers and read back by the deal methods.
     */
    private static final String ACTION_ADD_LOCATION = "action_add_location";
    private static final String ACTION_ADD_ERROR = "action_add_error";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_EVENT = "event";
    private static final String KEY_ERROR_DATA = "error_data";
    private static final String KEY_EXTEND = "extend";
    /**
     * Key under which the JSON text of the Wi-Fi scan is added to the extend params.
     */
    private static final String KEY_EXTEND_WIFI = "system_wifi";
    private static final String KEY_SDK_VERSION = "sdkversion";
    private static final String ACTION_DEL_LOCATION_IF_TOOMUCH = "action_del_loctaion_if_toomuch";
    /**
     * Pruning runs only once the stored location count reaches this threshold, and each request
     * then deletes up to SIZE_ONCE_DELETE records; for example, at 1,000,000 rows one request
     * removes the first 100,000 returned by loadAllByAsc.
     */
    private static final int MAX_STORE_COUNT = 1000000;
    private static final int SIZE_ONCE_DELETE = 100000;
    /**
     * Shared by every request this class handles; each save path sets its event and extend params
     * on it before reading them back. Intents run one at a time on a service's worker thread, so
     * the set-then-read steps of two requests do not interleave within one service instance.
     */
    private static LocationInterceptParams defaultParams;

    /**
     * No-argument constructor the platform uses to instantiate the service; the class name becomes
     * the name of the worker thread.
     */
    public LocationStorageService() {
        this(LocationStorageService.class.getSimpleName());
    }

    /**
     * Called from onCreate so the storage-related application setup is done before any intent is
     * handled.
     */
    private void init() {
        ApplicationUtil.initStorageApplication(getApplication());
    }

    public LocationStorageService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored, and an action matching none of the three constants falls
        // through without doing anything.
        if (intent == null)
            return;

        if (ACTION_ADD_LOCATION.equals(intent.getAction())) {
            dealSaveLocation(intent);
        } else if (ACTION_ADD_ERROR.equals(intent.getAction())) {
            dealSaveError(intent);
        } else if (ACTION_DEL_LOCATION_IF_TOOMUCH.equals(intent.getAction())) {
            dealLocationsIfTooMuch(intent);
        }
    }

    /**
     * The count is checked first, so the query and the delete happen only at or above
     * MAX_STORE_COUNT; for example, 999,999 rows returns at once.
     */
    private void dealLocationsIfTooMuch(Intent intent) {
        if (LocationStore.getInstance(getApplicationContext()).getCount() < MAX_STORE_COUNT) {
            return;
        } else {
            // Loads SIZE_ONCE_DELETE records in ascending order from offset 0 and deletes exactly
            // that list.
            List<LocationRecord> list = LocationStore.getInstance(getApplicationContext()).loadAllByAsc(0, SIZE_ONCE_DELETE);
            LocationStore.getInstance(getApplicationContext()).deleteLocationRecord(list);
        }
    }

    /**
     * saveError never adds a KEY_EXTEND extra, so on this path the extend params normally come
     * from LocusConfig.
     */
    private void dealSaveError(Intent intent) {
        ExceptionRecord exceptionRecord = intent.getParcelableExtra(KEY_ERROR_DATA);
        TrackParams eventParams = null;
        ExtendParams extendParams = null;
        if (intent.hasExtra(KEY_EVENT)) {
            eventParams = intent.getParcelableExtra(KEY_EVENT);
        }

        if (intent.hasExtra(KEY_EXTEND)) {
            extendParams = intent.getParcelableExtra(KEY_EXTEND);
        }

        // Falls back to the configured defaults when the caller sent none; either value can still
        // be null if LocusConfig returns null.
        if (eventParams == null) {
            eventParams = LocusConfig.getTrackParams(this);
        }
        if (extendParams == null) {
            extendParams = LocusConfig.getExtendParams(this);
        }

        saveErrorData(exceptionRecord, eventParams, extendParams);
    }

    private void saveErrorData(ExceptionRecord exceptionRecord,
                               TrackParams trackParams,
                               ExtendParams extendParams) {
        // The device time is the moment the worker thread handles the request, not the moment
        // saveError was called.
        exceptionRecord.setDeviceTime(new Date());
        ExceptionStore store = ExceptionStore.getInstance(getApplication());

        // Created lazily on first use and then reused by both save paths.
        if (defaultParams == null) {
            defaultParams = new LocationInterceptParams();
        }
        defaultParams.setEventParams(trackParams);
        defaultParams.setExtendParams(extendParams);

        // Reads back the values just set, falling back to the argument when a getter returns null.
        trackParams = defaultParams.getEventParams() != null ? defaultParams.getEventParams() : trackParams;
        extendParams = defaultParams.getExtendParams() != null ? defaultParams.getExtendParams() : extendParams;

        // Makes sure an extend object exists, so the SDK version is recorded even when no extend
        // params were given.
        if (extendParams == null) {
            extendParams = new ExtendParams(null);
        }
        if (extendParams != null) {
            extendParams.addParams(KEY_SDK_VERSION, CNConfig.getVersion(getApplicationContext()));
        }

        // No location is passed, so on this path the Wi-Fi scan is added only when the track
        // params ask for it.
        addWifiExtends(trackParams,extendParams, null);

        if (trackParams != null) {
            exceptionRecord.setEventId(String.valueOf(trackParams.getEventId()));
            exceptionRecord.setEventParams(trackParams.getStringEventParams());
        }

        if (extendParams != null) {
            String strExtendInfo = extendParams.getStringExtendInfo();
            // An empty extend string leaves the record's extend info unset.
            if (!"".equalsIgnoreCase(strExtendInfo)) {
                exceptionRecord.setExtendInfo(strExtendInfo);
            }
        }
        store.insertRecord(exceptionRecord);
    }

    /**
     * Mirrors dealSaveError: optional extras first, then LocusConfig defaults for whichever is
     * missing.
     */
    private void dealSaveLocation(Intent intent) {
        SimpleLocation simpleLocation = intent.getParcelableExtra(KEY_LOCATION);
        TrackParams eventParams = null;
        ExtendParams extendParams = null;
        if (intent.hasExtra(KEY_EVENT)) {
            eventParams = intent.getParcelableExtra(KEY_EVENT);
        }
        if (intent.hasExtra(KEY_EXTEND)) {
            extendParams = intent.getParcelableExtra(KEY_EXTEND);
        }

        if (eventParams == null) {
            eventParams = LocusConfig.getTrackParams(this);
        }
        if (extendParams == null) {
            extendParams = LocusConfig.getExtendParams(this);
        }

        saveLocation(simpleLocation, eventParams, extendParams);
    }

    private void saveLocation(SimpleLocation simpleLocation,
                              TrackParams eventParams,
                              ExtendParams extendParams) {
        // The helper puts the location extra even when it is null; such a request is dropped here.
        if (simpleLocation == null) {
            return;
        }
        // Replaces the fix's time with the handling time before it is converted and stored.
        simpleLocation.setTime(System.currentTimeMillis());

        LocationStore store = LocationStore.getInstance(getApplication());

        // The record is built from the extend params as they were before interception; the final
        // extend string is written into it afterwards.
        LocationRecord locationRecord = LocationUtils.toLocationFromSimpleLocation(simpleLocation, null, extendParams);

        LocationInterceptListener interceptListener =
                LocusConfig.getOnLocationInterceptListener();

        // The listener sees defaultParams and may change its event or extend params; returning
        // true drops the location, skipping the store, upload and listeners.
        boolean isIntercept = false;
        if (defaultParams == null) {
            defaultParams = new LocationInterceptParams();
        }
        defaultParams.setEventParams(eventParams);
        defaultParams.setExtendParams(extendParams);
        if (interceptListener != null) {
            isIntercept = interceptListener.onLocationChangedWithParams(simpleLocation, defaultParams);
        }

        if (isIntercept) {
            return;
        }


        // Picks up any params the intercept listener replaced, keeping the originals if it set
        // them to null.
        eventParams = defaultParams.getEventParams() != null ? defaultParams.getEventParams() : eventParams;
        extendParams = defaultParams.getExtendParams() != null ? defaultParams.getExtendParams() : extendParams;

        if (extendParams == null) {
            extendParams = new ExtendParams(null);
        }
        if (extendParams != null) {
            extendParams.addParams(KEY_SDK_VERSION, CNConfig.getVersion(getApplicationContext()));
        }

        // Runs after the SDK version is added, so the Wi-Fi JSON goes into the same extend object
        // that is serialised below.
        addWifiExtends(eventParams, extendParams,simpleLocation);

        if (eventParams != null) {
            locationRecord.setEis(String.valueOf(eventParams.getEventId()));
            locationRecord.setEp(eventParams.getStringEventParams());
        }

        if (extendParams != null) {
            String strExtendInfo = extendParams.getStringExtendInfo();
            if (!"".equalsIgnoreCase(strExtendInfo)) {
                locationRecord.setExt(strExtendInfo);
            }
        }

        // The store receives both the fix and the record built from it.
        store.insertLocationRecord(simpleLocation, locationRecord);

        // The report is requested only after the insert, so it runs with the new record already
        // stored.
        if (eventParams != null && eventParams.isUploadImmediately()) {
            LocationReportService.reportLocation(getApplicationContext());
        }

        // Listeners are told last, after storing, and not at all when the location was
        // intercepted.
        dealListener(simpleLocation);
    }

    private void dealListener(SimpleLocation simpleLocation) {
        List<SimpleLocationListener> simpleLocationListeners =
                LocusConfig.getLocationListeners();
        // Null entries are skipped, and listeners are called on the service's worker thread, not
        // the main thread.
        if (simpleLocationListeners != null && simpleLocationListeners.size() > 0) {
            for (int i = 0; i < simpleLocationListeners.size(); i ++) {
                if (simpleLocationListeners.get(i) != null) {
                    simpleLocationListeners.get(i).onLocationChanged(simpleLocation);
                }
            }
        }
    }

    private void addWifiExtends(TrackParams eventParams,
                                ExtendParams extendParams,
                                SimpleLocation simpleLocation) {
        // Without an extend object there is nowhere to put the scan, so nothing is read.
        if (extendParams == null) {
            return;
        }
        boolean isFoundWifi = false;
        // 如果用户指定需要Wifi信息
        if (eventParams != null && eventParams.isWithWifi()) {
            isFoundWifi = true;
        }

        // 如果用户没有指定,但是采用的GPS单一定位方式
        if (!isFoundWifi) {
            LocusParams locusParams = LocusConfig.getInitParams(getApplicationContext());
            if (locusParams != null && locusParams.isGpsLocationWithWifi()) {
                // With Wi-Fi not requested by the track params, a scan is still added when the
                // init params enable it and the fix's getLm() equals 1; a null location, as on the
                // error path, never qualifies.
                if (simpleLocation != null && simpleLocation.getLm() == 1) {
                    isFoundWifi = true;
                }
            }
        }
        if (!isFoundWifi) {
            return;
        }

        WifiInfoManager manager = WifiInfoManager.instance(this);

        List<ScanResult> scanResults = manager.getWifiList();
        // A missing or empty scan list leaves the extend params unchanged.
        if (scanResults == null || scanResults.size() == 0) {
            return;
        } else {
            String wifiString = convertScanResultsToString(scanResults);
            if (!StringUtils.isBlank(wifiString)) {
                extendParams.addParams(KEY_EXTEND_WIFI, wifiString);
            }
        }
    }

    /**
     * Maps each non-null ScanResult to a WifiItem with SSID, BSSID, signal level and frequency,
     * serialises the list with fastjson and returns the text; returns null for an empty list or
     * when either conversion throws.
     */
    private String convertScanResultsToString(List<ScanResult> scanResults) {
        if (scanResults == null || scanResults.size() == 0) {
            return null;
        } else {
            List<WifiItem> wifiItems = new LinkedList<>();
            int size = scanResults.size();

            for (int i = 0; i < size; i ++) {
                ScanResult result = scanResults.get(i);
                if (result != null) {
                    WifiItem item = new WifiItem();
                    item.setSsid(result.SSID);
                    item.setBssid(result.BSSID);
                    item.setLevel(result.level);
                    item.setFrequency(result.frequency);
                    wifiItems.add(item);
                }
            }

            JSONArray jsonArray = null;

            try {
                // A ClassCastException from this cast is caught like any other failure, logged,
                // and leads to a null return.
                jsonArray = (JSONArray) JSON.toJSON(wifiItems);
            } catch (Exception e) {
                LogUtil.d(TAG, "上报异常数据转json失败：" + e.getMessage());
            }

            if (jsonArray == null) {
                return null;
            }

            try {
                return jsonArray.toJSONString();
            } catch (Exception e) {
                LogUtil.d(TAG, "上报异常数据json转String失败：" + e.getMessage());
                return null;
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after the framework setup in super.onCreate and before the first onHandleIntent.
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 保存单次定位信息到数据库
     * @param context
     * @param aMapLocation
     */
    public static void saveLocation(Context context, AMapLocation aMapLocation) {
        // The conversion runs on the caller's thread; only the storage work is handed to the
        // service.
        SimpleLocation simpleLocation = LocationUtils.toSimpleLocationFromLocation(aMapLocation, null);
        saveLocation(context, simpleLocation);
    }

    public static void saveLocation(Context context, AMapLocation aMapLocation, TrackParams eventParams) {
        // No extend params are sent, so the handler loads them from LocusConfig.
        SimpleLocation simpleLocation = LocationUtils.toSimpleLocationFromLocation(aMapLocation, null);
        saveLocation(context, simpleLocation, eventParams, null);
    }

    public static void saveLocation(Context context, SimpleLocation simpleLocation) {
        saveLocation(context, simpleLocation, null, null);
    }

    public static void saveLocation(Context context,
                                    SimpleLocation simpleLocation,
                                    TrackParams eventParams,
                                    ExtendParams extendParams) {
        Intent intent = new Intent(context, LocationStorageService.class);
        intent.setAction(ACTION_ADD_LOCATION);
        intent.putExtra(KEY_LOCATION, simpleLocation);
        // Only non-null params become extras, which lets the handler tell that none were given and
        // fall back to LocusConfig.
        if (eventParams != null) {
            intent.putExtra(KEY_EVENT, eventParams);
        }
        if (extendParams != null) {
            intent.putExtra(KEY_EXTEND, extendParams);
        }
        // Returns at once; the intent is queued and handled later on the service's worker thread.
        context.startService(intent);
    }

    /**
     * 保存异常数据到数据库
     * @param context
     * @param exceptionRecord
     */
    public static void saveError(Context context,
                                 ExceptionRecord exceptionRecord,
                                 TrackParams trackParams) {

        Intent intent = new Intent(context, LocationStorageService.class);
        intent.setAction(ACTION_ADD_ERROR);
        intent.putExtra(KEY_ERROR_DATA, exceptionRecord);
        // Only the event params are sent with an error record.
        if (trackParams != null) {
            intent.putExtra(KEY_EVENT, trackParams);
        }
        context.startService(intent);
    }

    /**
     * 超过最大条数，尝试删除一部分位置
     * @param context
     */
    public static void tryDeleteLocationsIfTooMuch(Context context) {
        // A null context is ignored, since no Intent can be built without it.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LocationStorageService.class);
        // The count check runs on the service's worker thread, not on the caller's.
        intent.setAction(ACTION_DEL_LOCATION_IF_TOOMUCH);
        context.startService(intent);
    }
}
