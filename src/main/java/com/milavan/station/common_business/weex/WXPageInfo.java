/*
 * Pairs a page name with a weak Activity reference, so holding this object never keeps that
 * Activity alive.
 */
package com.milavan.station.common_business.weex;

import android.app.Activity;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class WXPageInfo implements Serializable{
    public String pageName;
    public WeakReference<Activity> activityWeakReference;
}
