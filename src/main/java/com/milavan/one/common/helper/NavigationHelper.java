package com.milavan.one.common.helper;

import android.content.Context;

import com.milavan.station.navigation.Nav;
import com.milavan.station.navigation.NavUrls;

/**
 * Opens the one-app's home, which is the station's home page.
 */
public class NavigationHelper {

    private static volatile boolean handled;

    /** Opens the home page; when no screen answers its URL, the launch counts as handled here. */
    public static void openHome(Context context) {
        handled = !Nav.from(context).toUri(NavUrls.NAV_URL_SAAS_MAINPAGE_URL);
    }

    /** True when the last openHome opened no home, so the page that asked stays up. */
    public static boolean isHandled() {
        return handled;
    }
}
