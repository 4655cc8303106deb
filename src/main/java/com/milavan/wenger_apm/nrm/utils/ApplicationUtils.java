package com.milavan.wenger_apm.nrm.utils;

import android.app.Application;

/**
 * The application the network monitor reads system services from.
 */
public final class ApplicationUtils {
    private static volatile Application sApplication;

    private ApplicationUtils() {
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
