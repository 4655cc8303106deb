package com.milavan.station.init;

import android.app.Application;
import android.content.Context;

import com.milavan.station.core.R;
import com.milavan.station.foundation.navigation.NavUrls;
import com.milavan.station.home.StationHomeActivityV2;

/**
 * What differs between the station's client builds: the home screen (class and route), the TTID
 * read from the ttid resource, and the UC kernel keys handed to WindVane. Set up first, from
 * Application.attachBaseContext.
 */
public class ClientFactory {

    private static volatile ClientFactory sInstance;

    private Context mContext;

    private ClientFactory() {
    }

    public static ClientFactory getInstance() {
        if (sInstance == null) {
            synchronized (ClientFactory.class) {
                if (sInstance == null) {
                    sInstance = new ClientFactory();
                }
            }
        }
        return sInstance;
    }

    public void init(Application application) {
        mContext = application;
    }

    public Class<?> getHomeActivity() {
        return StationHomeActivityV2.class;
    }

    public String getHomePageUrl() {
        return NavUrls.NAV_URL_SAAS_MAINPAGE_URL;
    }

    public String getTTID(Context context) {
        return context.getString(R.string.ttid);
    }

    /**
     * This build carries no UC kernel key.
     */
    public String getUCsdkappkeySec() {
        return null;
    }
}
