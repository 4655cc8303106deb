/*
 * Pairs a page name with a weak reference, which does not keep the activity alive.
 */
package com.milavan.station.phone.weex.base;

import android.app.Activity;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class WXPageInfo implements Serializable {

	public WeakReference<Activity> activityWeakReference;
	public String pageName;
}
