/*
 * Thin static wrappers around the UT analytics tracker for click, exposure, custom, page-enter and
 * next-page property events. commit and commitut choose one of these wrappers from a type string,
 * so the hybrid modules can send every tracking call through one entry point. The hit-style
 * methods build a hit map and send it to the default tracker. enter, updateNextProp, the Utparam
 * methods and the page lifecycle methods instead change the tracker's page state.
 */
package com.milavan.one.hybrid.ali.common.helper;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.weex.annotation.JSMethod;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Iterator;
import java.util.Map;

/**
 * 用户埋点数据
 */
public class UserTrackHelper {
    /**
     * Type strings accepted by commitut; any other type is silently ignored.
     */
    public static final String CLICK = "click";
    public static final String EXPOSE = "expose";
    public static final String ENTER = "enter";
    public static final String CUSTOM = "other";
    public static final String CLICK_WITH_PAGENAME = "clickWithPageName";
    public static final String UPDATE_NEXT_PROP = "updateNextProp";

    public static void click(String page, String arg1, Map<String, String> args) {
        // A click without a control name is dropped; with an empty page the hit is built from the
        // control name alone.
        if (TextUtils.isEmpty(arg1)) {
            return;
        }
        UTHitBuilders.UTHitBuilder builder;
        if(!TextUtils.isEmpty(page)) {
            builder = new UTHitBuilders.UTControlHitBuilder(page, arg1);
        } else {
            builder = new UTHitBuilders.UTControlHitBuilder(arg1);
        }
        builder.setProperties(args);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    @Deprecated
    public static void clickWithPageName(String pageName, String eventId, String arg1, Map<String, String> args) {
        // Any null argument drops the event.
        if (pageName == null || eventId == null || arg1 == null || args == null) {
            return;
        }
        try {
            // Flattens args into key=value pairs each followed by a comma, e.g. {a=1} gives
            // "a=1,"; the pair order follows the map's iteration order.
            StringBuffer arg3 = new StringBuffer();
            Iterator iterator = args.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = (Map.Entry<String, String>) iterator.next();
                arg3.append(next.getKey()).append("=").append(next.getValue()).append(",");
            }
            TBS.Adv.ctrlClickedOnPage(
                    pageName, CT.Button, arg1, arg3.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void commit(Context context, String type, String page, String arg1, Map<String, String> args) {
        // Passes arg1 as both arg1 and arg2 and bizType -1, so type "expose" sends an exposure
        // with event id arg1 and the default type, and "other" sends a custom event named arg1.
        commitut(context, type, -1, page, arg1, arg1, "", "", args);

    }

    /**
     * Sends a custom event; bizType, arg1 and arg2 are ignored.
     */
    public static void commitEvent(String pageName, int bizType, String eventId, String arg1, String arg2, Map<String, String> args) {
        custom(pageName, eventId, args);
    }

    public static void commitut(Context context, String type, int bizType, String page, String arg1, String arg2,
                                 String arg3, String arg4, Map<String, String> args) {
        // Each type reads its arguments differently: click uses arg1 as the control name, enter
        // uses it as the page URL, expose and other use arg2 as the event id, and
        // clickWithPageName passes the constant "click" as its event id.
        if (CLICK.equals(type)) {
            click(page, arg1, args);
        } else if (EXPOSE.equals(type)) {
            expose(page, bizType, arg2, arg3, arg4, args);
        } else if (ENTER.equals(type)) {
            enter(context, page, arg1, args);
        } else if (CUSTOM.equals(type)) {
            custom(page, arg2, args);
        } else if (UPDATE_NEXT_PROP.equals(type)) {
            updateNextProp(args);
        } else if (CLICK_WITH_PAGENAME.equals(type)) {
            clickWithPageName(page, CLICK, arg1, args);
        }
    }

    public static void custom(String pageName, String eventId, Map<String, String> args) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventId);
        builder.setEventPage(pageName);
        builder.setProperties(args);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void customAdvance(String pageName, int bizType, String eventId, String arg1, String arg2, Map<String, String> args) {
        UTOriginalCustomHitBuilder utOriginalCustomHitBuilder = new UTOriginalCustomHitBuilder(pageName,
                bizType, eventId, arg1, arg2, args);
        UTAnalytics.getInstance().getDefaultTracker().send(utOriginalCustomHitBuilder.build());
    }

    public static void enter(Context context, String pageName, String target, Map<String, String> args) {
        // The page name is always updated; properties only when args is non-empty, and the page
        // URL only when target is non-empty, parsed as a Uri.
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(context, pageName);
        if (args != null && args.size() > 0) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(context, args);
        }
        if (!TextUtils.isEmpty(target)) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(context, Uri.parse(target));
        }
    }

    public static void expose(String pageName, int bizType, String eventId, String arg1, String arg2, Map<String, String> args) {
        // A negative bizType, such as the -1 that commit passes, falls back to 2201.
        int type = bizType < 0 ? 2201 : bizType;
        UTOriginalCustomHitBuilder utOriginalCustomHitBuilder = new UTOriginalCustomHitBuilder(pageName,
                type, eventId, arg1, arg2, args);
        UTAnalytics.getInstance().getDefaultTracker().send(utOriginalCustomHitBuilder.build());
    }

    public static void pageAppear(Context context) {
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(context);
    }

    public static void pageDisAppear(Context context) {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(context);
    }

    @JSMethod
    public static void skipPage(Context context) {
        UTAnalytics.getInstance().getDefaultTracker().skipPage(context);
    }

    @JSMethod
    public static void updateNextPageUtparam(Context context, String utParam) {
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(utParam);
    }

    public static void updateNextProp(Map<String, String> params) {
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(params);
    }

    @JSMethod
    public static void updatePageUtparam(Context context, String utparam) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageUtparam(context, utparam);
    }
}
