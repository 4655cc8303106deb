/*
 * Stand-in for the user-tracking (UT) analytics SDK: UTTracker, which sends hits and follows page appear/disappear.
 * Hits are kept as maps and written to the log; nothing leaves the device.
 */
package com.ut.mini;

import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class UTTracker {

    private static final String TAG = "UTTracker";

    private final Map<String, String> mNextPageProperties = new HashMap<>();
    private String mNextPageUtparam;

    public void send(Map<String, String> hit) {
        if (hit == null) {
            return;
        }
        Map<String, String> log = new HashMap<>(hit);
        String page = UTPageHitHelper.getInstance().getCurrentPageName();
        if (page != null && !log.containsKey(UTHitBuilders.UTHitBuilder.FIELD_PAGE)) {
            log.put(UTHitBuilders.UTHitBuilder.FIELD_PAGE, page);
        }
        Log.d(TAG, "send " + log);
    }

    public void pageAppear(Object page) {
        pageAppear(page, null);
    }

    public void pageAppear(Object page, String pageName) {
        UTPageHitHelper.getInstance().pageAppear(page, pageName);
        if (!mNextPageProperties.isEmpty()) {
            UTPageHitHelper.getInstance().updatePageProperties(page, mNextPageProperties);
            mNextPageProperties.clear();
        }
        if (mNextPageUtparam != null) {
            UTPageHitHelper.getInstance().updatePageUtparam(page, mNextPageUtparam);
            mNextPageUtparam = null;
        }
    }

    public void pageAppearDonotSkip(Object page) {
        pageAppearDonotSkip(page, null);
    }

    public void pageAppearDonotSkip(Object page, String pageName) {
        UTPageHitHelper.getInstance().unskipPage(page);
        pageAppear(page, pageName);
    }

    public void pageDisAppear(Object page) {
        UTPageHitHelper.getInstance().pageDisAppear(page);
    }

    public void skipPage(Object page) {
        UTPageHitHelper.getInstance().skipPage(page);
    }

    public void updatePageName(Object page, String pageName) {
        UTPageHitHelper.getInstance().updatePageName(page, pageName);
    }

    public void updatePageProperties(Object page, Map<String, String> properties) {
        UTPageHitHelper.getInstance().updatePageProperties(page, properties);
    }

    public void updatePageProperties(Map<String, String> properties) {
        UTPageHitHelper.getInstance().updatePageProperties(properties);
    }

    public void updatePageUrl(Object page, Uri url) {
        UTPageHitHelper.getInstance().updatePageUrl(page, url);
    }

    public void updatePageUtparam(Object page, String utparam) {
        UTPageHitHelper.getInstance().updatePageUtparam(page, utparam);
    }

    public void updateNextPageUtparam(String utparam) {
        mNextPageUtparam = utparam;
    }

    public void updateNextPageProperties(Map<String, String> properties) {
        if (properties != null) {
            mNextPageProperties.putAll(properties);
        }
    }
}
