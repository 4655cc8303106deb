/*
 * Static wrappers that report page views, page names, SPM values, button clicks and slide-show
 * item selections to the UT and TBS analytics libraries. Every method catches and discards
 * exceptions, so a tracking failure never reaches the calling screen.
 */
package com.milavan.station.tracking;

import android.text.TextUtils;

import com.milavan.wireless.uikit.utils.StringUtil;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.verify.Verifier;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public final class PageTracker {
    static Class stringOrVerifierClass = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    public static void pageAppear(Object obj) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().pageAppear(obj);
        } catch (Exception e) {
        }
    }

    public static void pageAppearWithName(Object obj, String str) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().pageAppear(obj, str);
        } catch (Exception e) {
        }
    }

    public static void pageDisappear(Object obj) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(obj);
        } catch (Exception e) {
        }
    }

    /**
     * Reports the item's URL and position as a selection under the SlideShow control type.
     */
    public static void itemSelected(String itemUrl, int position) {
        try {
            TBS.Page.itemSelected(CT.SlideShow, itemUrl, position);
        } catch (Exception e) {
        }
    }

    public static void buttonClicked(String buttonName) {
        try {
            // A null or empty button name is not reported.
            if (!TextUtils.isEmpty(buttonName)) {
                TBS.Page.ctrlClicked(CT.Button, buttonName);
            }
        } catch (Exception e) {
        }
    }

    public static void updatePageSpm(Object pageObj, String spm) {
        try {
            // Nothing is sent for a null page or an empty SPM. The value is sent as the single
            // page property "spm-cnt". This method catches Throwable, so errors are swallowed as
            // well as exceptions.
            if (pageObj != null && !StringUtil.isEmpty(spm)) {
                Map<String, String> params = new HashMap<>();
                params.put("spm-cnt", spm);
                UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(pageObj, params);
            }
        } catch (Throwable th) {
        }
    }

    public static void updatePageName(Object page, String pageName) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(page, pageName);
        } catch (Exception e) {
        }
    }
}
