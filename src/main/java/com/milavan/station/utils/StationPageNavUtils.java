package com.milavan.station.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.milavan.station.init.ClientFactory;

/**
 * Opens the station's own pages from the sign-in and station-switch flows.
 */
public class StationPageNavUtils {

    private static final StationPageNavUtils sInstance = new StationPageNavUtils();

    public static StationPageNavUtils getInstance() {
        return sInstance;
    }

    /**
     * Brings the home screen to the front with the given extras, closing the screens above it.
     */
    public void navHomePageWithExtras(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, ClientFactory.getInstance().getHomeActivity());
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
