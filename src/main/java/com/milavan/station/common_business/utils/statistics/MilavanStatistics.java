/*
 * Static helpers that send UT analytics hits and page-property updates. Each helper adds station
 * context (station id, source and partner channel) through one of three addStationInfoParam
 * overloads: one for control hits, one for custom hits and one for plain maps. Click helpers first
 * pass through checkUtCondition, which needs a non-empty key and a page name that is either given
 * or known to UTPageHitHelper. The SPM helpers set spm-url on the next page's properties, or
 * spm-cnt on the current page. Several helpers swallow exceptions so that analytics failures never
 * reach callers, while makeUt, commitEvent and the map-based ctrlClick let them propagate.
 */
package com.milavan.station.common_business.utils.statistics;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.StationFoundation;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

import app.util.DeviceFeatureHelper;
import app.util.StringUtils2;

public final class MilavanStatistics {

    public static final String DEFAULT_PARAM_KEY = "args";
    private static final String TAG = "com.milavan.station.common_business.utils.statistics.MilavanStatistics";
    /**
     * 埋点公共参数
     */
    private static final String PARAM_STATION_ID = "station_id";
    private static final String PARAM_SOURCEFROM = "sourceFrom";
    private static final String PARAM_CHANNEL = "channel";

    /**
     * Identifies the current page; updateSpmPage sets it, and so does the five-argument
     * updateSpmUrlNoPage.
     */
    private static final String PARAM_SPM_CNT = "spm-cnt";
    /**
     * Written into next-page properties by updateSpmUrl and updateSpmUrls, and onto control hits
     * by updateSpmUrlNoPage.
     */
    private static final String PARAM_SPM_URL = "spm-url"; //上一页地址

    /**
     * Returns null only when given null. If a NoClassDefFoundError is thrown while the station
     * values are read, it is printed and the builder is returned with whatever properties were set
     * before the failure. The channel is added only when station info exists, and concatenating it
     * with an empty string turns it into text.
     */
    private static UTHitBuilders.UTControlHitBuilder addStationInfoParam(UTHitBuilders.UTControlHitBuilder builder) {
        if (builder == null) {
            return null;
        }
        try{
            builder.setProperty(PARAM_STATION_ID, StationAndDeviceInfoUtils.getInstance().getStationId());
            builder.setProperty(PARAM_SOURCEFROM, StationAndDeviceInfoUtils.getInstance().getSourceFrom());
            if (StationAndDeviceInfoUtils.getInstance().getStationInfo() != null) {
                builder.setProperty(PARAM_CHANNEL, StationAndDeviceInfoUtils.getInstance().getStationInfo().partnerChannel + "");
            }
        }catch (NoClassDefFoundError e){
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * Differs from the control-hit variant in three ways: the source comes from StationFoundation,
     * a deviceCode property is added, and errors are not caught.
     */
    private static UTHitBuilders.UTCustomHitBuilder addStationInfoParam(UTHitBuilders.UTCustomHitBuilder builder) {
        if (builder == null) {
            return null;
        }
        builder.setProperty(PARAM_STATION_ID, StationAndDeviceInfoUtils.getInstance().getStationId());
        builder.setProperty(PARAM_SOURCEFROM, StationFoundation.getInstance().getSourceFrom());
        if (StationAndDeviceInfoUtils.getInstance().getStationInfo() != null) {
            builder.setProperty(PARAM_CHANNEL, StationAndDeviceInfoUtils.getInstance().getStationInfo().partnerChannel + "");
        }
        builder.setProperty("deviceCode", DeviceFeatureHelper.getDeviceCode(StationAndDeviceInfoUtils.getInstance().getApplication()));
        return builder;
    }

    /**
     * Writes into the given map and returns that same map, so a caller's map is changed in place;
     * the map-based ctrlClick relies on this.
     */
    private static Map<String, String> addStationInfoParam(Map<String, String> builder) {
        if (builder == null) {
            return null;
        }
        builder.put(PARAM_STATION_ID, StationAndDeviceInfoUtils.getInstance().getStationId());
        builder.put(PARAM_SOURCEFROM, StationAndDeviceInfoUtils.getInstance().getSourceFrom());
        if (StationAndDeviceInfoUtils.getInstance().getStationInfo() != null) {
            builder.put(PARAM_CHANNEL, StationAndDeviceInfoUtils.getInstance().getStationInfo().partnerChannel + "");
        }
        return builder;
    }

    /**
     * Worked example: utKey "btn" with a null page passes when UTPageHitHelper reports a current
     * page such as "Home". It fails when neither page name is set, and it always fails for an
     * empty key.
     */
    private static boolean checkUtCondition(String currentPageName, String utKey) {
        if (TextUtils.isEmpty(utKey)) {
            return false;
        }
        if (TextUtils.isEmpty(currentPageName) && TextUtils.isEmpty(UTPageHitHelper.getInstance().getCurrentPageName())) {
            return false;
        }
        return true;
    }

    /**
     * A null params map sends nothing, and a null event fails on event.id. Station info is added
     * after params, so station keys replace same-named entries. A fixed duration of 3000 is
     * attached before sending.
     */
    public static void commitEvent(MilavanStatisticsEvent event, Map<String, String> params) {
        if (params == null) {
            return;
        }
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(event.id);
        builder.setProperties(params);
        builder = MilavanStatistics.addStationInfoParam(builder);
        builder.setDurationOnEvent(3000);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Sends a control hit named only by the key; any exception is swallowed.
     */
    public static void ctrlClick(String utKey) {
        try {
            if (!checkUtCondition(null, utKey)) {
                return;
            }
            UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(utKey);
            builder = MilavanStatistics.addStationInfoParam(builder);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Exception e) {}
    }

    /**
     * Reports the activity as gone, then reports it appearing again through pageAppearDonotSkip.
     */
    public static void fragmentDisAppear(FragmentActivity fragment) {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(fragment);
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(fragment);
    }

    /**
     * Reports a slideshow item selection at the given position; any exception is swallowed.
     */
    public static void itemClick(String current, int position) {
        try {
            TBS.Page.itemSelected(CT.SlideShow, current,position);
        } catch (Exception e) {}
    }

    /**
     * Unlike ctrlClick, this skips checkUtCondition and catches nothing.
     */
    public static void makeUt(String currentPageName, String utKey) {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(currentPageName, utKey);
        builder = MilavanStatistics.addStationInfoParam(builder);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void pageAppear(Object pageFragmentName) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().pageAppear(pageFragmentName);
        } catch (Exception e) {}
    }

    public static void pageDisAppear(Object pageFragmentName) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(pageFragmentName);
        } catch (Exception e) {}
    }

    public static void skipPage(FragmentActivity fragmentActivity) {
        UTAnalytics.getInstance().getDefaultTracker().skipPage(fragmentActivity);
    }

    public static void updatePageName(Object pageFragmentName, String customerPageName) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(pageFragmentName, customerPageName);
        } catch (Exception e) {}
    }

    /**
     * Does nothing for a null page or an empty SPM name. The cast holds because the map overload
     * returns the very HashMap it was given. Every Throwable is swallowed.
     */
    public static void updateSpmPage(@Nullable Object pageName, final String spmPageName) {
        try {
            if (pageName == null || StringUtils2.isEmpty(spmPageName)) {
                return;
            }
            HashMap<String, String> builder = new HashMap<>();
            builder.put(PARAM_SPM_CNT, spmPageName);
            builder = (HashMap<String, String>) MilavanStatistics.addStationInfoParam(builder);
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(pageName, builder);
        } catch (Throwable e) {
        }
    }

    /**
     * Delegates with no extra key or value.
     */
    public static void updateSpmUrl(String spmUrl) {
        MilavanStatistics.updateSpmUrl(spmUrl, null, null);
    }

    /**
     * The next-page properties are set before the click hit is sent.
     */
    public static void updateSpmUrlAndCtrlClick(String spmUrl, String utKey) {
        MilavanStatistics.updateSpmUrl(spmUrl);
        MilavanStatistics.ctrlClick(utKey);
    }

    /**
     * Takes utKey before spmUrl and passes a null page name, so the control hit is named by the
     * key alone.
     */
    public static void updateSpmUrlNoPage(String utKey, String spmUrl) {
        MilavanStatistics.updateSpmUrlNoPage(null, utKey, spmUrl);
    }

    /**
     * Does nothing for an empty URL. Caller params are added last, so they override spm-url and
     * the station keys when names match.
     */
    public static void updateSpmUrls(String spmUrl, Map<String, String> params) {
        if (StringUtils2.isEmpty(spmUrl)) {
            return;
        }
        Map<String, String> builder = new HashMap<>();
        builder.put(PARAM_SPM_URL, spmUrl);
        builder = MilavanStatistics.addStationInfoParam(builder);
        if (params != null && params.size() > 0) {
            builder.putAll(params);
        }
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(builder);
    }


    public static void pageAppear(Object fragmentOrActivity, String customPageName) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().pageAppear(fragmentOrActivity, customPageName);
        } catch (Exception e) {}
    }

    /**
     * The extra pair is added only when both key and value are non-null, and it replaces a station
     * key of the same name.
     */
    public static void updateSpmUrl(String spmUrl, final String key, final String value) {
        if (StringUtils2.isEmpty(spmUrl)) {
            return;
        }
        Map<String, String> builder = new HashMap<>();
        builder.put(PARAM_SPM_URL, spmUrl);
        builder = MilavanStatistics.addStationInfoParam(builder);
        if (key != null && value != null) {
            builder.put(key, value);
        }
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(builder);
    }

    /**
     * A null page name builds a key-only hit. An empty page name is not null, so when
     * UTPageHitHelper knows a page, the hit is built with the empty name.
     */
    public static void updateSpmUrlNoPage(String currentPageName, String utKey, String spmUrl) {
        if (!checkUtCondition(currentPageName, utKey)) {
            return;
        }
        UTHitBuilders.UTControlHitBuilder builder;
        if (currentPageName == null) {
             builder = new UTHitBuilders.UTControlHitBuilder(utKey);
        } else {
             builder = new UTHitBuilders.UTControlHitBuilder(currentPageName, utKey);
        }
        builder.setProperty(PARAM_SPM_URL, spmUrl);
        builder = MilavanStatistics.addStationInfoParam(builder);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * otherParams are applied first, so spm-cnt, spm-url and the station keys override same-named
     * entries.
     */
    public static void updateSpmUrlNoPage(String currentPageName, String utKey, String spmUrl, String spmPageName, HashMap<String, String> otherParams) {
        if (!checkUtCondition(currentPageName, utKey)) {
            return;
        }
        UTHitBuilders.UTControlHitBuilder builder;
        if (currentPageName == null) {
             builder = new UTHitBuilders.UTControlHitBuilder(utKey);
        } else {
             builder = new UTHitBuilders.UTControlHitBuilder(currentPageName, utKey);
        }
        builder.setProperties(otherParams);
        builder.setProperty(PARAM_SPM_CNT, spmPageName);
        builder.setProperty(PARAM_SPM_URL, spmUrl);
        builder = MilavanStatistics.addStationInfoParam(builder);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Same sequence as the one-argument version, but the page reappears under the given custom
     * name.
     */
    public static void fragmentDisAppear(FragmentActivity fragmentActivity, String customBackPageName) {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(fragmentActivity);
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(fragmentActivity, customBackPageName);
    }

    /**
     * Station keys are set before pros, so pros wins on a name clash; commitEvent uses the
     * opposite order.
     */
    public static void makeUt(String currentPageName, String utKey, Map<String, String> pros) {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(currentPageName, utKey);
        builder = MilavanStatistics.addStationInfoParam(builder);
        builder.setProperties(pros);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Sets the single property ll=c before the station info is added; exceptions are swallowed.
     */
    public static void ctrlClick(String utKey, String ll, String c) {
        try {
            if (!checkUtCondition(null, utKey)) {
                return;
            }
            UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(utKey);
            builder.setProperty(ll, c);
            builder = MilavanStatistics.addStationInfoParam(builder);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Exception e) {}
    }

    /**
     * Not wrapped in try, and it adds the station keys into the caller's own map before sending.
     */
    public static void ctrlClick(String utKey, Map<String, String> pros) {
        if (!checkUtCondition(null, utKey)) {
            return;
        }
        pros = MilavanStatistics.addStationInfoParam(pros);
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(utKey);
        builder.setProperties(pros);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Each id becomes the custom-hit event id in commitEvent; the description argument is not
     * stored.
     */
    public enum MilavanStatisticsEvent {
        tts("i10000", "语音tts埋点"),
        voice_recognition("i10001", "语音识别埋点"),
        cabinet("i10002", "一键投柜"),
        pickup("i10003", "扫码取件"),
        global_dialog("i10004", "首页弹窗");

        public final String id;

        private MilavanStatisticsEvent(String id, String desc) {
            this.id = id;
        }
    }
}
