/*
 * One stack entry that pairs a page alias with a weak reference to its Activity.
 */
package com.milavan.station.foundation.navigation.weex;

import android.app.Activity;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class WXPageInfo implements Serializable {
    public String pageName;          // 页面别名（用来标识，通过别名找回对应的页面）
    public WeakReference<Activity> activityWeakReference;  // Native 的 Activity 弱引用
}
