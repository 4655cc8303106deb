/*
 * Holds the process-wide login state in a lazily created singleton: user id, session id, a
 * remember-login flag and the station info. Station info is read lazily from StationInfoCache by
 * the current user id and written through to that cache when set. Call setUserId before
 * setStationInfo, because the station record is stamped with whatever user id is current. The
 * static helpers treat a non-null user id as logged in and pass login and logout on to Login.
 */
package com.milavan.station;

import android.content.Context;
import android.util.Log;

import com.milavan.station.cache.StationInfoCache;
import com.milavan.station.mtop.business.datamodel.LogisticStationInfoData;
import com.taobao.login4android.Login;

public class UserSession {

    private static UserSession instance;

    private String userId;

    private String sessionId;

    private boolean rememberLogin;

    private boolean partnerClient;

    private LogisticStationInfoData stationInfo;

    private UserSession() {

    }

    /**
     * Synchronized, so two threads racing on the first call still share one instance.
     */
    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    public synchronized String getSessionId() {
        return sessionId;
    }

    public synchronized void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public synchronized LogisticStationInfoData getStationInfo() {
        // The lookup is kept once found. Changing the user id does not refresh it; it stays until
        // setStationInfo replaces it. A miss returns null and is retried on the next call.
        if (stationInfo == null)
            stationInfo = StationInfoCache.getInstance().findByUserId(userId);
        return stationInfo;
    }

    public synchronized void setStationInfo(LogisticStationInfoData stationInfo) {
        this.stationInfo = stationInfo;
        if (stationInfo != null) {
            // The record is stamped with the current user id so that findByUserId can match it
            // later. If no user id is set, it is cached with null.
            stationInfo.setUserId(userId);
            StationInfoCache.getInstance().cacheStationInfo(stationInfo);
        }
    }

    public boolean isPartnerClient() {
        // A partner client means getPartnerVersionClient() is 0: a value of 0 gives true and 1
        // gives false. With no station info, the last computed value is returned, which starts as
        // false.
        if (getStationInfo() != null)
            this.partnerClient = (getStationInfo().getPartnerVersionClient() == 0);
        return this.partnerClient;
    }

    public boolean isRememberLogin() {
        return rememberLogin;
    }

    public void setRememberLogin(boolean rememberLogin) {
        this.rememberLogin = rememberLogin;
    }


    public static boolean isLoggedIn() {

        // Only null counts as logged out, so an empty user id still counts as logged in.
        return getInstance().getUserId() != null;

    }

    public static void login() {
        Login.login(true);
    }

    public static void logout(Context context) {
        Login.logout(context);
    }

    public static void autoLogin() {
        try {
            Login.login(false);
        } catch (Exception e) {
            // Any failure of the silent login is only logged, so callers carry on as if nothing
            // happened.
            Log.e("milavan", "auto login error", e);
        }
    }
}
