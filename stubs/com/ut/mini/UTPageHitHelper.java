/*
 * Stand-in for the user-tracking (UT) analytics SDK: UTPageHitHelper, which keeps the page currently shown and its properties.
 * Hits are kept as maps and written to the log; nothing leaves the device.
 */
package com.ut.mini;

import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class UTPageHitHelper {

    private static final String TAG = "UTPageHitHelper";
    private static final UTPageHitHelper sInstance = new UTPageHitHelper();

    private static class PageState {
        String name;
        long appearTime;
        boolean skipped;
        Uri url;
        String utparam;
        final Map<String, String> properties = new HashMap<>();
    }

    private final Map<Object, PageState> mPages = new IdentityHashMap<>();
    private Object mCurrentPage;

    public static UTPageHitHelper getInstance() {
        return sInstance;
    }

    private synchronized PageState state(Object page) {
        PageState state = mPages.get(page);
        if (state == null) {
            state = new PageState();
            mPages.put(page, state);
        }
        return state;
    }

    public synchronized String getCurrentPageName() {
        if (mCurrentPage == null) {
            return null;
        }
        return nameOf(mCurrentPage, state(mCurrentPage));
    }

    private String nameOf(Object page, PageState state) {
        if (state.name != null) {
            return state.name;
        }
        if (page instanceof IUTPageTrack && ((IUTPageTrack) page).getPageName() != null) {
            return ((IUTPageTrack) page).getPageName();
        }
        return page instanceof String ? (String) page : page.getClass().getSimpleName();
    }

    public synchronized void pageAppear(Object page) {
        pageAppear(page, null);
    }

    public synchronized void pageAppear(Object page, String pageName) {
        if (page == null) {
            return;
        }
        PageState state = state(page);
        if (pageName != null) {
            state.name = pageName;
        }
        state.appearTime = System.currentTimeMillis();
        mCurrentPage = page;
    }

    public synchronized void pageDisAppear(Object page) {
        if (page == null) {
            return;
        }
        PageState state = mPages.remove(page);
        if (state != null && !state.skipped) {
            // The page hit built here carries no EVENTID field, whereas the UT SDK files page
            // views under event 2001, next to the 2101 and 19999 hits that UTHitBuilders sets.
            Map<String, String> hit = new HashMap<>(state.properties);
            hit.put(UTHitBuilders.UTHitBuilder.FIELD_PAGE, nameOf(page, state));
            hit.put(UTHitBuilders.UTHitBuilder.FIELD_ARG3, String.valueOf(System.currentTimeMillis() - state.appearTime));
            if (state.url != null) {
                hit.put("url", state.url.toString());
            }
            if (state.utparam != null) {
                hit.put("utparam-cnt", state.utparam);
            }
            Log.d(TAG, "page " + hit);
        }
        if (mCurrentPage == page) {
            mCurrentPage = null;
        }
    }

    public synchronized void skipPage(Object page) {
        if (page != null) {
            state(page).skipped = true;
        }
    }

    synchronized void unskipPage(Object page) {
        if (page != null) {
            state(page).skipped = false;
        }
    }

    public synchronized void updatePageName(Object page, String pageName) {
        if (page != null) {
            state(page).name = pageName;
        }
    }

    public synchronized void updatePageProperties(Object page, Map<String, String> properties) {
        if (page != null && properties != null) {
            state(page).properties.putAll(properties);
        }
    }

    /**
     * Adds to the properties of the page shown now.
     */
    public synchronized void updatePageProperties(Map<String, String> properties) {
        updatePageProperties(mCurrentPage, properties);
    }

    public synchronized void updatePageUrl(Object page, Uri url) {
        if (page != null) {
            state(page).url = url;
        }
    }

    public synchronized void updatePageUtparam(Object page, String utparam) {
        if (page != null) {
            state(page).utparam = utparam;
        }
    }
}
