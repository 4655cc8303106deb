package com.milavan.station.ads.engine.log;

import java.util.Map;

/**
 * The log channel of the old ads system: ad feedback lines go to the same log service as
 * NewSlsManager's, through its client once one is set up (by an ad carrying its SLS info); before
 * that the line is dropped with an error log.
 */
public class SLSManager {
    private static final String TAG = "SLSManager";
    private static final SLSManager sInstance = new SLSManager();

    public static SLSManager getInstance() {
        return sInstance;
    }

    public void sendLog(String content, Map<String, String> logParams) {
        AdsLog.i(TAG, "sendLog " + content);
        NewSlsManager.getInstance().sendLog(content, null, logParams);
    }
}
