package com.milavan.station.ads.engine;

import android.app.Application;

import com.milavan.station.MilavanApplication;

/** The application the ads engine works in. */
public class Globals {
    public static Application getApplication() {
        return MilavanApplication.getInstance();
    }
}
