/*
 * Wraps an AMap location client to start, stop and tune continuous positioning, and serves
 * one-shot location requests on top of it. initLocationManager must run first; until then the
 * start, stop, mode and interval calls return early or return false. Every fix from the client
 * enters onInternalLocationListener. It goes to all pending once listeners when the verify
 * listener accepts it or reports a timeout, otherwise to the single ongoing listener, or nowhere
 * if neither applies. A once request drops the interval to 1 second, and restoreInterval later
 * moves it back to lastInterval or to the configured track interval.
 */
package com.milavan.wireless.locus.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.milavan.wireless.locus.OnLocationListener;
import com.milavan.wireless.locus.config.TrackingConfig;
import com.milavan.wireless.locus.location.store.LocationStore;
import com.milavan.wireless.locus.model.SimpleLocation;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.LogUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 基本功能：开始、停止定位
 */

public class LocationManager {

    public Context getContext() {
        return context;
    }

    /**
     * Context given at construction; the verify listener receives it, and restoreInterval reads
     * the configured track interval through it.
     */
    private Context context;

    /**
     * 创建新的对象，不采用单例模式 用于once location
     */
    public static LocationManager createOnceInstance(Context context) {
        // Each call builds a separate manager with its own client and once-listener list,
        // independent of the shared instance.
        return new LocationManager(context);
    }

    public static LocationManager getInstance(Context context) {
        // Lazily creates the shared manager; only the first caller's context is used, and later
        // calls return the existing manager whatever context they pass.
        if (instance == null) {
            instance = new LocationManager(context);
        }
        return instance;
    }

    private static LocationManager instance;

    /** The shared manager, made with the application when none exists yet. */
    public static LocationManager getInstance() {
        return getInstance(ApplicationUtil.getApplication());
    }

    /** The last valid, successful location stored, or null. */
    public SimpleLocation getLastLocation() {
        return LocationStore.getInstance(context).getLastLocation();
    }

    private static final String TAG = LocationManager.class.getSimpleName();

    /**
     * 定位
     */
    private AMapLocationClient locationClient;

    private AMapLocationClientOption locationClientOption;

    private AMapLocationListener locationListener;

    /**
     * 记录最后一次正常轨迹时间间隔
     */
    private int lastInterval = 0;

    /**
     * 如果没有once 定位，即为0
     */
    private long requestOnceTime = 0L;

    /**
     * Counts callbacks that arrived while once requests were pending but did not satisfy them;
     * reset to 0 on a satisfied request, on plain tracking callbacks and after MAX_TRY_ERROR_TIMES
     * misses.
     */
    private int tryErrorTime = 0;

    /**
     * 尝试最大次数
     */
    private int MAX_TRY_ERROR_TIMES = 10;

    // 标志是否定位启动
    private boolean isStart = false;

    private LocationManager(Context context) {
        this.context = context;
    }

    /**
     * 定位回调
     */
    private AMapLocationListener onInternalLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation location) {

            //当前存在回调的时候
            boolean isValidLocation = false;
            boolean isTimeOut = false;

            // Both flags stay false without a verify listener, so pending once listeners are then
            // never served and the fix falls through to the later branches.
            if (hasOnceLocationListener() && getVerifyListener() != null) {
                isValidLocation = getVerifyListener().isValidLocation(getContext(), location);
                // The timeout is measured from requestOnceTime, the moment of the latest
                // addOnceLocationListener call.
                isTimeOut = getVerifyListener().isLocationOvertime(getContext(), requestOnceTime);
            }

            //正常有效定位 或者定位超时，那么直接返回
            if (hasOnceLocationListener() && (isValidLocation || isTimeOut)) {
                // The list is taken and cleared first so each once listener fires a single time;
                // this branch does not forward the fix to the ongoing listener.
                AMapLocationListener[] listeners = getOnceLocationAndDeleteListeners();
                tryErrorTime = 0;
                //恢复为正常轨迹间隔
                restoreInterval();
                for (AMapLocationListener listener : listeners) {
                    if (listener != null) {
                        listener.onLocationChanged(location);
                    }
                }

                LogUtil.d(TAG, "onLocationCahanged:once:" + listeners.length);

            } else if (hasOnceLocationListener() && getLocationListener() != null) {

                //try MAX_TRY_ERROR_TIMES errors, then restore origin interval
                if (tryErrorTime < MAX_TRY_ERROR_TIMES) {
                    // Over ten misses the counter climbs from 0 to 10; the eleventh miss takes the
                    // else branch, resets it and restores the interval if it is still 2 s or less,
                    // while the once listeners stay queued.
                    tryErrorTime++;
                } else {
                    tryErrorTime = 0;
                    //try max error times, restore origin
                    if (!isNormalInterval()) {
                        restoreInterval();
                    }
                }
                // The ongoing listener still receives every fix that did not satisfy a pending
                // once request.
                getLocationListener().onLocationChanged(location);
            } else if (getLocationListener() != null) {

                // No once request is pending, so this is plain tracking and any leftover fast
                // interval is undone. A fix that arrives with once listeners pending but no
                // ongoing listener matches no branch and is dropped.
                tryErrorTime = 0;
                if (!isNormalInterval()) {
                    restoreInterval();
                }
                getLocationListener().onLocationChanged(location);
                LogUtil.d(TAG, "onLocationCahanged");
            }

        }
    };


    /**
     * Base for AMap listeners that carry their manager, an OnLocationListener and an optional
     * extra object; subclasses supply onLocationChanged, and obj stays null with the two-argument
     * constructor.
     */
    public abstract static class OnAmapLocationListenerWithArgs implements AMapLocationListener {


        public LocationManager getLocationManager() {
            return locationManager;
        }

        public OnLocationListener getListener() {
            return listener;
        }

        public Object getObj() {
            return obj;
        }

        LocationManager locationManager;
        OnLocationListener listener;
        Object obj;

        public OnAmapLocationListenerWithArgs(LocationManager locationManager, OnLocationListener listener) {
            this.locationManager = locationManager;
            this.listener = listener;
        }


        public OnAmapLocationListenerWithArgs(LocationManager locationManager, OnLocationListener listener, Object obj) {
            this.locationManager = locationManager;
            this.listener = listener;
            this.obj = obj;
        }
    }


    /**
     * 判断是否初始化
     */
    public boolean isInitLocationManager() {
        // A client exists only between initLocationManager and destroyLocationManager; this check
        // guards the start, stop, mode and interval calls.
        return getLocationClient() != null;
    }


    /**
     * 初始化定位客户端
     */
    public synchronized boolean initLocationManager(Context context, int intervalSeconds) {
        return initLocationManager(context, false, intervalSeconds);
    }


    /**
     * 初始化定位客户端
     *
     * @param onceLocation 是否为一次定位
     */
    public synchronized boolean initLocationManager(Context context, boolean onceLocation, int intervalSeconds) {

        //定位相关
        locationClient = new AMapLocationClient(context);
        // Each call builds a fresh client and option set that replace the fields. lastInterval is
        // not recorded here, so it keeps its previous value (0 at first) until setInterval(int)
        // runs.
        locationClientOption = new AMapLocationClientOption();

        // 设置定位模式
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClientOption.setNeedAddress(true);
        // 持续定位
        locationClientOption.setOnceLocation(false);
        // 轨迹间隔，单位：毫秒
        locationClientOption.setInterval(intervalSeconds * 1000);

        // The AMap interval is in milliseconds, so 30 seconds becomes 30000. Once mode keeps that
        // interval but asks for one-shot positioning without cache; exceptions from these setters
        // are only printed.
        if (onceLocation) {
            try {
                //不启用缓存
                locationClientOption.setLocationCacheEnable(false);
                //设置单次定位
                locationClientOption.setOnceLocation(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 设置定位参数
        locationClient.setLocationOption(locationClientOption);
        //设置回调
        locationClient.setLocationListener(onInternalLocationListener);

        LogUtil.d(TAG, "创建定位客户端：interval:" + intervalSeconds);

        return true;
    }


    /**
     * Stops, destroys and drops the client so that isInitLocationManager turns false. isStart is
     * left unchanged, but isStartedLocation checks initialization first. Errors are only logged,
     * and the fields stay set if stop or onDestroy throws.
     */
    public synchronized void destroyLocationManager() {
        if (!isInitLocationManager()) {
            return;
        }

        //销毁定位服务
        try {
            //销毁前先停止
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationClientOption = null;
        } catch (Exception e) {
            LogUtil.d(TAG, "destroy location error:" + e.getMessage());
        }
    }


    /**
     * 获取定位客户端
     */
    public AMapLocationClient getLocationClient() {
        return locationClient;
    }

    /**
     * 开始定位
     */
    public synchronized boolean startLocation() {
        // Returns false without a client; isStart flips only after the client call returns.
        if (!isInitLocationManager()) {
            return false;
        }
        getLocationClient().startLocation();
        isStart = true;
        return true;
    }

    /**
     * 停止定位
     */
    public synchronized boolean stopLocation() {
        if (!isInitLocationManager()) {
            return false;
        }
        getLocationClient().stopLocation();
        isStart = false;
        return true;
    }

    /**
     * 判断是否开始定位
     */
    public synchronized boolean isStartedLocation() {
        if (!isInitLocationManager()) {
            return false;
        }
        return isStart;
    }


    /**
     * 设置定位回调
     */
    public void setLocationListener(AMapLocationListener locationListener) {
        this.locationListener = locationListener;
    }

    public AMapLocationListener getLocationListener() {
        return this.locationListener;
    }

    /**
     * 设置定位模式
     */
    public synchronized void setLocationMode(AMapLocationClientOption.AMapLocationMode mode) {
        if (!isInitLocationManager()) {
            return;
        }
        // The option object is changed in place and then handed back to the client so the new mode
        // takes effect.
        locationClientOption.setLocationMode(mode);
        locationClient.setLocationOption(locationClientOption);
    }

    public synchronized AMapLocationClientOption getLocationClientOption() {
        return locationClientOption;
    }


    /**
     * 重新设置模式
     */
    public synchronized void updateLocationClientOption(AMapLocationClientOption option) {
        // Ignored when option is null or no client exists; after this call, interval changes
        // modify the supplied object.
        if (option == null || locationClient == null) {
            return;
        }
        locationClientOption = option;
        locationClient.setLocationOption(locationClientOption);
    }


    /**
     * 设置定位时间间隔
     */
    public synchronized void setInterval(int seconds) {
        setInterval(seconds, false);
    }


    /**
     * 设置定位时间间隔
     */
    private synchronized void setInterval(int seconds, boolean onceRequest) {
        if (!isInitLocationManager()) {
            return;
        }

        //如果正常回调，那么记录时间间隔
        if (!onceRequest) {
            // Once requests pass true so the 1-second rate does not overwrite lastInterval, which
            // restoreInterval returns to.
            lastInterval = seconds;
        }

        // Seconds to milliseconds; for example, 1 gives 1000.
        locationClientOption.setInterval(seconds * 1000);
        locationClient.setLocationOption(locationClientOption);
    }


    /**
     * 恢复原有定位时间间隔
     */
    private synchronized void restoreInterval() {
        // Requires an initialized option. Example: with lastInterval 30 and current 1 after a once
        // request, 1 differs from 30 so the interval becomes 30 s. Then current 1 ≤ 2 calls
        // setInterval with the configured track interval, which also becomes the new lastInterval.
        // With lastInterval still 0, the interval is briefly set to 0 before the configured value
        // replaces it.
        int cruuen = (int) (locationClientOption.getInterval() / 1000);

        // 设置定位时间
        if (cruuen != lastInterval) {
            setInterval(lastInterval, true);
        }

        if (cruuen <= 2 || lastInterval <= 2) {
            setInterval(TrackingConfig.getTrackInterval(getContext()));
        }
    }


    /**
     * 当前定位间隔是否大于2秒
     */
    private synchronized boolean isNormalInterval() {
        // Integer division: 2500 ms gives 2, so 2.5 s still counts as not normal.
        return (int) (locationClientOption.getInterval() / 1000) > 2;
    }



    /*
     *   定位结果回调
     */

    /**
     * 增加一次性定位监听器
     */
    public synchronized void addOnceLocationListener(AMapLocationListener onceLocationListener) {
        // Null listeners are ignored. Each addition restarts requestOnceTime, so the timeout runs
        // from the latest request, and switches to a 1-second interval. Listeners accumulate until
        // one accepted fix delivers to all of them.
        if (onceLocationListener != null) {
            //记录当前时间
            requestOnceTime = System.currentTimeMillis();

            //单次次数定位
            setInterval(1, true);
            onceLocationListenerList.add(onceLocationListener);
        }
    }

    /**
     * 一次性定位监听器
     */
    private List<AMapLocationListener> onceLocationListenerList = new LinkedList<AMapLocationListener>();

    /**
     * 是否含有一次定位监听
     */
    private synchronized boolean hasOnceLocationListener() {
        return onceLocationListenerList.size() != 0;
    }


    /**
     * 获取一次性定位监听并且删除原有列表内容
     */
    private synchronized AMapLocationListener[] getOnceLocationAndDeleteListeners() {
        // Returns null on an empty list; the location callback calls it only after
        // hasOnceLocationListener has reported entries.
        if (onceLocationListenerList.size() == 0) {
            return null;
        }

        //重置时间 ，方便再次定位
        requestOnceTime = 0L;

        // Copied before clearing, so listeners added while the snapshot is being delivered wait
        // for the next fix.
        AMapLocationListener[] listeners = onceLocationListenerList.toArray(new AMapLocationListener[0]);
        onceLocationListenerList.clear();
        return listeners;
    }



    /*
     * 位置校验回调
     */
    private LocationVerifyListener verifyListener;

    /**
     * Decides for the callback whether a fix satisfies pending once requests and whether they have
     * timed out.
     */
    public void setVerifyListener(LocationVerifyListener verifyListener) {
        this.verifyListener = verifyListener;
    }

    public LocationVerifyListener getVerifyListener() {
        return verifyListener;
    }
}
