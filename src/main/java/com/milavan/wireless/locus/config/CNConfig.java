/*
 * Holds the SDK's built-in defaults: tracking and reporting intervals, accuracy thresholds, a
 * default LocusParams built lazily, and the SDK version string, which is read from resources once
 * and then cached.
 */
package com.milavan.wireless.locus.config;

import android.content.Context;

import com.milavan.wireless.locus.LocusParams;
import com.milavan.wireless.locus.R;
import com.milavan.wireless.locus.util.StringUtils;

public class CNConfig {
    /**
     * TrackingConfig.getTrackInterval falls back to this value of 10 when nothing is stored.
     */
    private static final int DEFAULT_TRACK_INTERVAL = 10;
    private static final int DEFAULT_REPORT_INTERVAL = 600;
    private static final int DEFAULT_MIN_ACCURACY = 20;
    private static final int DEFAULT_VALID_ACCURACY = 1000;
    private static LocusParams DEFAULT_LOCUS_PARAMS;
    private static String mSdkVersion;

    /**
     * Every caller receives the same LocusParams object, built once under the class lock, so
     * setters called on it change the defaults for all later callers.
     */
    public static synchronized LocusParams getDefaultLocusParams() {
        if (DEFAULT_LOCUS_PARAMS == null) {
            LocusParams locusParams = new LocusParams();
            locusParams.setMaxCacheLocationAmount(10000L);
            locusParams.setOpenLocation(true);
            locusParams.setOpenNotificationKeepAlive(true);
            locusParams.setReportinterval(DEFAULT_REPORT_INTERVAL);
            locusParams.setTrackInterval(DEFAULT_TRACK_INTERVAL);
            locusParams.setUserServerConfig(false);
            locusParams.setTransferType("private_cdss");
            locusParams.setFilterRepetition(true);

            DEFAULT_LOCUS_PARAMS = locusParams;
        }
        return DEFAULT_LOCUS_PARAMS;
    }

    /**
     * The first non-blank result is cached. A call with a null context caches "0.0.1", and later
     * calls return that even when given a context.
     */
    public static String getVersion(Context context){

        if(!StringUtils.isBlank(mSdkVersion)){
            return mSdkVersion;
        }

        if(context == null){
            mSdkVersion = "0.0.1";
            return mSdkVersion;
        }

        mSdkVersion =  context.getResources().getString(R.string.locus_sdk_version);
        return mSdkVersion;
    }

    public static int getDefaultTrackInterval() {
        return DEFAULT_TRACK_INTERVAL;
    }

    public static int getDefaultReportInterval() {
        return DEFAULT_REPORT_INTERVAL;
    }

    public static int getDefaultMinAccuracy() {
        return DEFAULT_MIN_ACCURACY;
    }

    public static int getDefaultValidAccuracy() {
        return DEFAULT_VALID_ACCURACY;
    }
}
