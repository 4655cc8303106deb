package com.milavan.one.common.app;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.ut.mini.UTAnalytics;

/**
 * Page tracking of the Weex container: each time a page shows, it is reported under its url.
 */
public class WeexPageLauncher {

    public static void onPageResume(Activity activity, String weexUrl) {
        if (activity == null || TextUtils.isEmpty(weexUrl)) {
            return;
        }
        Uri uri = Uri.parse(weexUrl);
        String pageName = TextUtils.isEmpty(uri.getPath()) ? weexUrl : uri.getPath();
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(activity, pageName);
        UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(activity, uri);
    }
}
