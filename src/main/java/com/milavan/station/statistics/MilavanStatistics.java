/*
 * Wraps the UT analytics tracker with static helpers that send control-click and custom hits, set
 * properties for the next or current page, and forward page appear and disappear calls. The
 * ctrlClick and updateSpmUrlNoPage paths first pass checkUtCondition and then build a hit. Each
 * hit path stamps its hit through an addStationInfoParam overload with the station id, the source
 * and, when station info exists, the partner channel, and then sends it on the default tracker.
 * The spm helpers put spm-url or spm-cnt into a map that the tracker attaches to a page instead of
 * sending a hit. Several helpers swallow exceptions so that tracking failures do not reach
 * callers.
 */
package com.milavan.station.statistics;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.utils.StationUtils;
import com.milavan.wireless.uikit.utils.StringUtil2;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

public final class MilavanStatistics {

    private static final String TAG = "com.milavan.station.statistics.MilavanStatistics";

    private static final String PARAM_STATION_ID = "station_id";

    private static final String PARAM_SOURCEFROM = "sourceFrom";

    private static final String PARAM_SPM_CNT = "spm-cnt";

    private static final String PARAM_SPM_URL = "spm-url";

    private static final String PARAM_CHANNEL = "channel";

    public static final String DEFAULT_PARAM_KEY = "args";


    /**
     * A hit needs a control name and a page, which is either the given pageName or, when that is
     * empty, the tracker's current page name. Example: ctrlName "btn" with a null pageName passes
     * only while UTPageHitHelper reports a non-empty current page.
     */
    private static boolean checkUtCondition(String pageName, String ctrlName) {
        if (TextUtils.isEmpty(ctrlName)) {
            return false;
        } else if (TextUtils.isEmpty(pageName) && TextUtils.isEmpty(UTPageHitHelper.getInstance().getCurrentPageName())) {
            return false;
        }
        return true;
    }


    /**
     * Unlike the other ctrlClick overloads, this one has no try/catch. The station fields are
     * written into the caller's own map, so an unmodifiable map throws here. A null map stays null
     * and is passed to the builder as is.
     */
    public static void ctrlClick(String ctrlName, Map<String, String> properties) {
        if (checkUtCondition(null, ctrlName) == false) {
            return;
        }
        properties = addStationInfoParam(properties);
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(ctrlName);
        builder.setProperties(properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }


    /**
     * 自定义页面中的点击事件的统计
     */
    public static void ctrlClick(String ctrlName) {
        try {
            if (checkUtCondition(null, ctrlName) == false) {
                return;
            }
            // The station fields are stamped onto the control builder, and any exception from
            // building or sending is caught and dropped.
            UTHitBuilders.UTHitBuilder builder = addStationInfoParam(new UTHitBuilders.UTControlHitBuilder(ctrlName));
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Exception e) {
        }
    }

    /**
     * 自定义页面中的点击事件的统计
     */
    public static void ctrlClick(String ctrlName, String key, String value) {
        try {
            if (checkUtCondition(null, ctrlName) == false) {
                return;
            }
            UTHitBuilders.UTControlHitBuilder controlHitBuilder = new UTHitBuilders.UTControlHitBuilder(ctrlName);
            // The caller's pair is set before the station fields are stamped on.
            controlHitBuilder.setProperty(key, value);
            UTHitBuilders.UTHitBuilder builder = addStationInfoParam(controlHitBuilder);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Exception e) {
        }
    }

    /**
     * 跳转的url更新
     *
     * @param spmUrl :       用于控件跳转至其他页面
     * @param properties:请注意Map中的内容不要用混淆后的参数。
     */
    public static void updateSpmUrls(String spmUrl, Map<String, String> properties) {
        // Nothing is recorded for a null or empty spmUrl.
        if (StringUtil2.isEmpty(spmUrl)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(PARAM_SPM_URL, spmUrl);
        params = addStationInfoParam(params);
        // Caller properties are put after spm-url and the station fields, so a same-named key
        // replaces them. For example, properties holding spm-url "x" override the spmUrl argument.
        if (properties != null && properties.size() > 0) {
            params.putAll(properties);
        }
        // The map is attached to the next page the tracker records; no hit is sent now.
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(params);
    }

    public static void updateSpmUrlNoPage(String ctrlName, String spmUrl) {
        // Because the page is null, checkUtCondition requires the tracker to have a current page.
        updateSpmUrlNoPage(null, ctrlName, spmUrl);
    }

    /**
     * 本页面无页面spm_cnt
     */
    public static void updateSpmUrlNoPage(String pageName, String ctrlName, String spmUrl) {
        if (checkUtCondition(pageName, ctrlName) == false) {
            return;
        }

        UTHitBuilders.UTControlHitBuilder controlHitBuilder;
        // Only a null pageName picks the single-argument builder. An empty, non-null pageName that
        // passed the check goes to the two-argument form with "".
        if (pageName == null) {
            controlHitBuilder = new UTHitBuilders.UTControlHitBuilder(ctrlName);
        } else {
            controlHitBuilder = new UTHitBuilders.UTControlHitBuilder(pageName, ctrlName);
        }

        controlHitBuilder.setProperty(PARAM_SPM_URL, spmUrl);
        UTHitBuilders.UTHitBuilder builder = addStationInfoParam(controlHitBuilder);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());

    }

    public static void updateSpmUrlNoPage(String pageName, String ctrlName, String spmUrl, String spmCnt,
                                          HashMap<String, String> properties) {
        if (checkUtCondition(pageName, ctrlName) == false) {
            return;
        }

        UTHitBuilders.UTControlHitBuilder controlHitBuilder;
        if (pageName == null) {
            controlHitBuilder = new UTHitBuilders.UTControlHitBuilder(ctrlName);
        } else {
            controlHitBuilder = new UTHitBuilders.UTControlHitBuilder(pageName, ctrlName);
        }

        // Caller properties go in first, followed by spm-cnt, spm-url and the station fields.
        controlHitBuilder.setProperties(properties);
        controlHitBuilder.setProperty(PARAM_SPM_CNT, spmCnt);
        controlHitBuilder.setProperty(PARAM_SPM_URL, spmUrl);
        UTHitBuilders.UTHitBuilder builder = addStationInfoParam(controlHitBuilder);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());

    }


    /**
     * 跳转的url更新
     *
     * @param spmUrl 用于控件跳转至其他页面
     */
    public static void updateSpmUrl(String spmUrl) {
        // Delegates with no extra pair. The three-argument form adds key and value only when both
        // are non-null.
        updateSpmUrl(spmUrl, null, null);
    }

    public static void updateSpmUrl(String spmUrl, String key, String value) {
        if (StringUtil2.isEmpty(spmUrl)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(PARAM_SPM_URL, spmUrl);
        params = addStationInfoParam(params);
        // The extra pair is put after the station fields, so it can replace one of them by using
        // the same key.
        if (key != null && value != null) {
            params.put(key, value);
        }
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(params);
    }

    public static void updateSpmUrlAndCtrlClick(String spmUrl, String ctrlName) {
        // spm-url is set for the next page before the click is sent. If ctrlName is empty or no
        // page is current, the click is skipped but spm-url is still set.
        updateSpmUrl(spmUrl);
        ctrlClick(ctrlName);
    }

    /**
     * 统计埋点事件，如tts等
     */
    public static void commitEvent(MilavanStatisticsEvent event, Map<String, String> params) {

        // A null params map sends nothing, while an empty map still sends the event carrying only
        // the station fields.
        if (params != null) {
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(event.id);
            builder.setProperties(params);
            builder = addStationInfoParam(builder);
            // Every custom event goes out with the fixed duration 3000.
            builder.setDurationOnEvent(3000);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }

    /**
     * Each constant carries the id that commitEvent passes to UTCustomHitBuilder as the event
     * name.
     */
    public enum MilavanStatisticsEvent {
        tts("i10000", "语音tts埋点"),
        voice_recognition("i10001", "语音识别埋点"),
        cabinet("i10002", "一键投柜"),
        pickup("i10003", "扫码取件"),
        global_dialog("i10004", "首页弹窗");


        private MilavanStatisticsEvent(String id, String description) {
            this.id = id;

        }

        public final String id;
    }

    /**
     * Returns the same map it was given, after writing station_id, sourceFrom and, when station
     * info is set, channel. The channel is turned into text by concatenation with an empty string.
     */
    private static Map<String, String> addStationInfoParam(Map<String, String> params) {
        if (params == null) {
            return null;
        }
        params.put(PARAM_STATION_ID, StationUtils.getStationId());
        params.put(PARAM_SOURCEFROM, MilavanRuntime.getInstance().getSourceFrom());
        if (MilavanRuntime.getInstance().getStationInfo() != null) {
            params.put(PARAM_CHANNEL, MilavanRuntime.getInstance().getStationInfo().partnerChannel + "");
        }
        return params;
    }

    /**
     * Does the same stamping on a custom-event builder and returns that builder so that callers
     * can keep using it.
     */
    private static UTHitBuilders.UTCustomHitBuilder addStationInfoParam(UTHitBuilders.UTCustomHitBuilder params) {
        if (params == null) {
            return null;
        }
        params.setProperty(PARAM_STATION_ID, StationUtils.getStationId());
        params.setProperty(PARAM_SOURCEFROM, MilavanRuntime.getInstance().getSourceFrom());
        if (MilavanRuntime.getInstance().getStationInfo() != null) {
            params.setProperty(PARAM_CHANNEL, MilavanRuntime.getInstance().getStationInfo().partnerChannel + "");
        }
        return params;
    }

    /**
     * Does the same stamping on a control builder and returns that builder for chaining.
     */
    private static UTHitBuilders.UTControlHitBuilder addStationInfoParam(UTHitBuilders.UTControlHitBuilder params) {
        if (params == null) {
            return null;
        }
        params.setProperty(PARAM_STATION_ID, StationUtils.getStationId());
        params.setProperty(PARAM_SOURCEFROM, MilavanRuntime.getInstance().getSourceFrom());
        if (MilavanRuntime.getInstance().getStationInfo() != null) {
            params.setProperty(PARAM_CHANNEL, MilavanRuntime.getInstance().getStationInfo().partnerChannel + "");
        }
        return params;
    }

    public static void makeUt(String ctrName, String subCtr) {
        // Skips checkUtCondition and has no try/catch, so any failure while building or sending
        // reaches the caller.
        UTHitBuilders.UTHitBuilder builder = addStationInfoParam(new UTHitBuilders.UTControlHitBuilder(ctrName, subCtr));
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void makeUt(String ctrName, String subCtr, Map<String, String> params) {
        // ctrName must be non-null because equals is called on it. params must be non-null when
        // the debug branch runs, which is only for PACKAGE_CHECK_IN_PRINT in debug mode.
        if (ctrName.equals("PACKAGE_CHECK_IN_PRINT") && MilavanRuntime.isDebugMode()) {
            StringBuilder logStringBuilder = new StringBuilder();
            for (String param : params.keySet()) {
                logStringBuilder.append(param + ":" + params.get(param) + ",");
            }
            String log = ctrName + "," + subCtr + "," + logStringBuilder.toString();


        }
        UTHitBuilders.UTHitBuilder builder = addStationInfoParam(new UTHitBuilders.UTControlHitBuilder(ctrName, subCtr));
        // Here params are set after the station fields, the reverse of the order used by the other
        // senders.
        builder.setProperties(params);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void pageDisAppear(Object object) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(object);
        } catch (Exception e) {
        }
    }

    public static void pageAppear(Object object) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().pageAppear(object);
        } catch (Exception e) {
        }
    }

    public static void pageAppear(Object object, String pageName) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().pageAppear(object, pageName);
        } catch (Exception e) {
        }
    }

    /**
     * Ends the activity's page and then marks it appearing again through pageAppearDonotSkip.
     * Unlike the pageAppear helpers, this has no try/catch.
     */
    public static void fragmentDisAppear(FragmentActivity object) {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(object);
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(object);
    }

    public static void fragmentDisAppear(FragmentActivity object, String uiname) {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(object);
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(object, uiname);
    }

    public static void updatePageName(Object object, String uiname) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(object, uiname);
        } catch (Exception e) {
        }
    }

    public static void itemClick(String itemCtr, int index) {
        try {
            // Goes through the TBS API with the SlideShow control type instead of the UT tracker,
            // and passes the index through unchanged.
            TBS.Page.itemSelected(CT.SlideShow, itemCtr, index);
        } catch (Exception e) {
        }
    }

    public static void skipPage(FragmentActivity activity) {
        UTAnalytics.getInstance().getDefaultTracker().skipPage(activity);
    }


    /**
     * 更新页面spm
     */
    public static void updateSpmPage(@Nullable Object page, String pageCnt) {
        try {
            // Requires both a page object and a non-empty spm-cnt; otherwise nothing is updated.
            // Catching Throwable means even errors are dropped.
            if (page != null && !StringUtil2.isEmpty(pageCnt)) {
                Map<String, String> spmParams = new HashMap<>();
                spmParams.put(PARAM_SPM_CNT, pageCnt);
                spmParams = addStationInfoParam(spmParams);
                UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(page, spmParams);
            }
        } catch (Throwable t) {
        }
    }
}
