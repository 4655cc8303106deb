package com.milavan.station.foundation.service;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * The device's location for requests and pages: keeps the last good fix (sAMapLocation, which
 * pages clear to force a fresh one) and asks the location client for a new one on demand.
 */
public class STGpsService {

    /** The last successful fix; null until one arrives or after a page clears it. */
    public static AMapLocation sAMapLocation;

    private static STGpsService sInstance;

    private Context mContext;

    public static synchronized STGpsService getInstance() {
        if (sInstance == null) {
            sInstance = new STGpsService();
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The last fix; when there is none yet a new one is requested and null returned.
     */
    public AMapLocation getLoc() {
        if (sAMapLocation == null) {
            getLocAsync(null);
        }
        return sAMapLocation;
    }

    /**
     * The fix sent with station requests.
     */
    public AMapLocation getLocForStation() {
        return getLoc();
    }

    /**
     * Requests one fix; a successful one becomes the last fix. The listener, if any, gets the
     * result whether it succeeded or not.
     */
    public void getLocAsync(final AMapLocationListener listener) {
        if (mContext == null) {
            return;
        }
        try {
            final AMapLocationClient client = new AMapLocationClient(mContext);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setOnceLocation(true);
            option.setNeedAddress(true);
            client.setLocationOption(option);
            client.setLocationListener(location -> {
                if (location != null && location.getErrorCode() == 0) {
                    sAMapLocation = location;
                }
                client.stopLocation();
                client.onDestroy();
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            });
            client.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
