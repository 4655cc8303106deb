/*
 * Carries tracking context from page to page for the behavior tracker. Each page's TraceInfo holds
 * param slots with step counts, plus source chinfo, scm and extra params, and trace() builds a new
 * page's TraceInfo from the page left behind. Setters write either onto the current page for the
 * next page (slot 0 and the next-page fields) or into a given page's own slot 1 and source fields.
 * Two pieces of static state are shared across calls: a startup chinfo cache and a pending
 * StartupEvent, and trace() consumes and clears each once it reaches that step. getCurrentUserPage
 * and setCurrentUserPage hand a page and its startup id between processes.
 */
package com.alipay.mobile.monitor.track.tracker.trace;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.track.spm.SpmUtils;
import com.alipay.mobile.monitor.track.tracker.PageInfo;
import com.alipay.mobile.monitor.track.tracker.TraceInfo;
import com.alipay.mobile.monitor.track.tracker.UserPage;
import com.alipay.mobile.monitor.track.tracker.exception.BehaviorException;
import com.alipay.mobile.monitor.track.tracker.exception.ExceptionHandler;
import com.alipay.mobile.monitor.track.tracker.usertrack.BehaviorTracker;

import org.json.JSONObject;

public class BehaviorTrace {

    /**
     * Startup event waiting to be attached to a page. traceStartup or getCurrentUserPage takes it
     * and clears it, so only one page receives its id.
     */
    private static StartupEvent startupEvent;

    /**
     * One-shot chinfo cache from the app start. trace() applies it to the next traced page when
     * the app id matches, then clears all three fields whether or not it matched.
     */
    private static String chinfoAppId;
    private static String chinfoNewChinfo;
    private static String chinfoScm;

    /**
     * Sets params in slot 1 of the page named by pageToken. Params already there are kept unless
     * isFroce is true.
     */
    public static void setPageParams(String pageToken, String params, int step, boolean isFroce) {
        if(!BehaviorTracker.getInstance().getTrackConfig().enableVersion87()) {
            return;
        }
        applyTraceParams(pageToken, params, step, isFroce, false);
    }

    /**
     * Stores params in the current page's slot 0, always forced, so trace() hands them to the next
     * page opened from it. Does nothing when there is no current page.
     */
    public static void setNextPageParams(String params, int step) {
        if(!BehaviorTracker.getInstance().getTrackConfig().enableVersion87()) {
            return;
        }
        UserPage userPage = BehaviorTracker.getInstance().getCurrentUserPage();
        if (userPage != null) {
            applyTraceParams(userPage.getPageToken(), params, step, true, true);
        }
    }

    /**
     * Shared body of both setters: isNext picks slot 0 (for the next page) or slot 1 (this page),
     * and the step saved with the params controls how far trace() forwards them. Null or empty
     * input, or an unknown page token, is reported through ExceptionHandler and nothing is
     * written.
     */
    private static void applyTraceParams(String pageToken, String params, int step, boolean isFroce, boolean isNext) {
        LoggerFactory.getTraceLogger().info("BehaviorTrace", "setTraceParams, params: " + params + ", step: " + step + ", isFroce: " + isFroce + ", isNext: " + isNext);
        if (TextUtils.isEmpty(params) || TextUtils.isEmpty(pageToken)) {
            ExceptionHandler.handleException("BehaviorTrace", "setTraceParams params or pageToken is null, token: " + pageToken + ", params: " + params, BehaviorException.Type.ILLEGAL_PARAMS);
            return;
        }
        // The step is clamped into 3..5, so 7 becomes 5 and 0 becomes 3. trace() keeps forwarding
        // the params while their slot index stays below this step.
        if (step > 5) {
            LoggerFactory.getTraceLogger().info("BehaviorTrace", "setPageParams, step too large, set to 5, step: " + step);
            step = 5;
        } else if (step < 3) {
            LoggerFactory.getTraceLogger().info("BehaviorTrace", "setPageParams, step too small, set to 3, step: " + step);
            step = 3;
        }
        UserPage userPage = BehaviorTracker.getInstance().getUserPage(pageToken);
        if (userPage == null) {
            ExceptionHandler.handleException("BehaviorTrace", "setTraceParams userPage is null, token: " + pageToken, BehaviorException.Type.PAGE_NOT_FOUND);
            return;
        }
        TraceInfo traceInfo = userPage.getTraceInfo();
        if (traceInfo == null) {
            return;
        }
        String originParams;
        if (isNext) {
            originParams = traceInfo.getTraceParams()[0];
        } else {
            originParams = traceInfo.getTraceParams()[1];
        }
        if (!isNext) {
            // existing page params are only replaced when forced
            if (originParams != null && !isFroce) {
                return;
            }
        }
        // The stored value comes from SpmUtils.refreshParam applied to the new and existing
        // params. An empty result leaves both the slot and its step unchanged.
        String newParams = SpmUtils.refreshParam(params, originParams);
        if (!TextUtils.isEmpty(newParams)) {
            if (isNext) {
                traceInfo.getTraceParams()[0] = newParams;
                traceInfo.getTraceSteps()[0] = step;
            } else {
                traceInfo.getTraceParams()[1] = newParams;
                traceInfo.getTraceSteps()[1] = step;
            }
        }
    }

    /**
     * Builds a fresh TraceInfo for userPage from lastUserPage's: params shift one slot, and the
     * last page's next-page chinfo, scm and ext params become the new page's source values, which
     * the startup cache may then override. Nothing happens, not even the startup id hand-off, when
     * there is no last page, the last page was handed to another process, or it has no TraceInfo.
     */
    public static void trace(UserPage userPage, UserPage lastUserPage) {
        LoggerFactory.getTraceLogger().info("BehaviorTrace", "trace start");
        if (lastUserPage == null) {
            return;
        }
        if (lastUserPage.isToOtherProcess()) {
            return;
        }
        TraceInfo lastTraceInfo = lastUserPage.getTraceInfo();
        if (lastTraceInfo == null) {
            return;
        }
        TraceInfo traceInfo = new TraceInfo();
        //set params（新的setPageParams/前一次传递的setNextPageParams)
        String[] originParams = lastTraceInfo.getTraceParams();
        int[] originSteps = lastTraceInfo.getTraceSteps();
        // Entry i moves to slot i+1 only while i is below its step. For example, params set by
        // setNextPageParams with step 3 sit in slot 0, land in slots 1, 2 and 3 on the next three
        // pages, and are dropped at i = 3 because 3 is not below 3. A step of 0, as left by
        // cleanNextPageParams, is never copied.
        if (originParams != null && originSteps != null && originParams.length == originSteps.length) {
            for (int i = 0; i < originParams.length; i++) {
                if (i < originSteps[i]) {
                    traceInfo.getTraceParams()[i + 1] = originParams[i];
                    traceInfo.getTraceSteps()[i + 1] = originSteps[i];
                }
            }
        }
        //set chinfo（前一次传递的setNextPageNewChinfo)
        traceInfo.setSrcNewChinfo(lastTraceInfo.getNextPageNewChinfo());
        traceInfo.setSrcScm(lastTraceInfo.getNextPageScm());
        //set extParams（前一次传递的setNextPageExtParams)
        if (lastTraceInfo.getNextPageExtParams() != null) {
            for (String key : lastTraceInfo.getNextPageExtParams().keySet()) {
                traceInfo.getSrcExtParams().put(key, lastTraceInfo.getNextPageExtParams().getString(key));
            }
        }
        //set chinfo（启动事件中传递的setStartParamsNewChinfo)
        if ((chinfoNewChinfo != null || chinfoScm != null)) {
            // A missing current app id or cached app id counts as a match, so the cache is skipped
            // only when both are known and differ.
            String appId = LoggerFactory.getLogContext().getStorageParam("appID");
            boolean appIdMatched = appId == null || chinfoAppId == null || appId.equals(chinfoAppId);
            if (appIdMatched) {
                traceInfo.setSrcNewChinfo(chinfoNewChinfo);
                traceInfo.setSrcScm(chinfoScm);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("newChinfo", chinfoNewChinfo);
                    jsonObject.put("scm", chinfoScm);
                    // The startup chinfo also becomes the page's slot 1 params, as JSON with step
                    // 3, but only if no params were carried into slot 1.
                    if (traceInfo.getTraceParams() != null) {
                        if (traceInfo.getTraceParams()[1] == null) {
                            traceInfo.getTraceParams()[1] = jsonObject.toString();
                            traceInfo.getTraceSteps()[1] = 3;
                        }
                    }
                } catch (Exception e) {
                    //ignore excep
                }
            }
            // The cache is cleared even when the app id did not match, so a cached start value is
            // tried on one traced page only.
            clearChinfoCache();
        }
        traceStartup(userPage);
        userPage.setTraceInfo(traceInfo);
        LoggerFactory.getTraceLogger().info("BehaviorTrace", "trace end");
    }

    /**
     * Moves the pending startup id onto userPage and clears it, so later pages do not repeat it.
     * With no pending event the page is left untouched.
     */
    public static void traceStartup(UserPage userPage) {
        LoggerFactory.getTraceLogger().info("BehaviorTrace", "trace startupId: " + (startupEvent == null ? null : startupEvent.getStartupId()));
        if (startupEvent != null) {
            userPage.setStartupId(startupEvent.getStartupId());
            startupEvent = null;
        }
    }

    /**
     * Stored on the current page, and read by trace() as the next page's source values. A call
     * with both values null is ignored, and a page without TraceInfo is reported as not found.
     */
    public static void setNextPageNewChinfo(String newChinfo, String scm) {
        if(!BehaviorTracker.getInstance().getTrackConfig().enableVersion87()) {
            return;
        }
        LoggerFactory.getTraceLogger().info("BehaviorTrace", "setNextPageNewChinfo, newChinfo: " + newChinfo + ", scm: " + scm);
        if (newChinfo == null && scm == null) {
            return;
        }
        UserPage userPage = BehaviorTracker.getInstance().getCurrentUserPage();
        if (userPage == null || userPage.getTraceInfo() == null) {
            ExceptionHandler.handleException("BehaviorTrace", "setNextPageNewChinfo, getCurrentUserPage is null", BehaviorException.Type.PAGE_NOT_FOUND);
            return;
        }
        userPage.getTraceInfo().setNextPageNewChinfo(newChinfo);
        userPage.getTraceInfo().setNextPageScm(scm);
    }

    /**
     * Unlike setNextPageNewChinfo, this overwrites the named page's own source chinfo and scm
     * directly. Either value may be null as long as not both are.
     */
    public static void setPageNewChinfo(String pageToken, String newChinfo, String scm) {
        if(!BehaviorTracker.getInstance().getTrackConfig().enableVersion87()) {
            return;
        }
        LoggerFactory.getTraceLogger().info("BehaviorTrace", "setPageNewChinfo, pageToken: " + pageToken + ", newChinfo: " + newChinfo + ", scm: " + scm);
        if (pageToken == null || (newChinfo == null && scm == null)) {
            return;
        }
        // Values are written to the page named by pageToken.
        UserPage userPage = BehaviorTracker.getInstance().getUserPage(pageToken);
        if (userPage == null || userPage.getTraceInfo() == null) {
            ExceptionHandler.handleException("BehaviorTrace", "setPageNewChinfo, getCurrentUserPage is null", BehaviorException.Type.PAGE_NOT_FOUND);
            return;
        }
        userPage.getTraceInfo().setSrcNewChinfo(newChinfo);
        userPage.getTraceInfo().setSrcScm(scm);
    }

    /**
     * Adds one key/value pair to the bundle that trace() copies into the next page's source ext
     * params. A null key or value is ignored, and a repeated key replaces the earlier value.
     */
    public static void setNextPageExtParams(String key, String value) {
        if(!BehaviorTracker.getInstance().getTrackConfig().enableVersion87()) {
            return;
        }
        LoggerFactory.getTraceLogger().info("BehaviorTrace", "setNextPageExtParams, key: " + key + ", value: " + value);
        if (key == null || value == null) {
            return;
        }
        UserPage userPage = BehaviorTracker.getInstance().getCurrentUserPage();
        if (userPage == null || userPage.getTraceInfo() == null) {
            ExceptionHandler.handleException("BehaviorTrace", "setNextPageExtParams, getCurrentUserPage is null", BehaviorException.Type.PAGE_NOT_FOUND);
            return;
        }
        Bundle bundle = userPage.getTraceInfo().getNextPageExtParams();
        // The bundle is created on first use and stored back, so later calls add to the same
        // bundle.
        if (bundle == null) {
            bundle = new Bundle();
            userPage.getTraceInfo().setNextPageExtParams(bundle);
        }
        bundle.putString(key, value);
    }

    /**
     * Fills the one-shot startup cache for the next trace(). Another call before then overwrites
     * all three values, and a null appId matches any app.
     */
    public static void setStartParamsNewChinfo(String appId, String newChinfo, String scm) {
        if(!BehaviorTracker.getInstance().getTrackConfig().enableVersion87()) {
            return;
        }
        LoggerFactory.getTraceLogger().info("BehaviorTrace", "setStartParamsNewChinfo, newChinfo: " + newChinfo + ", scm: " + scm);
        if (newChinfo == null && scm == null) {
            return;
        }
        chinfoAppId = appId;
        chinfoNewChinfo = newChinfo;
        chinfoScm = scm;
    }

    private static void clearChinfoCache() {
        chinfoAppId = null;
        chinfoNewChinfo = null;
        chinfoScm = null;
    }

    /**
     * Clears everything prevPage would hand to its next page: slot 0 with step 0, the ext params,
     * and the next-page chinfo and scm. trace() then carries none of it to a later page.
     */
    public static void cleanNextPageParams(UserPage prevPage) {
        if (prevPage == null) {
            return;
        }
        TraceInfo traceInfo = prevPage.getTraceInfo();
        if (traceInfo == null) {
            return;
        }
        if (traceInfo.getTraceParams() != null) {
            traceInfo.getTraceParams()[0] = null;
            traceInfo.getTraceSteps()[0] = 0;
        }
        if (traceInfo.getNextPageExtParams() != null) {
            traceInfo.getNextPageExtParams().clear();
        }
        traceInfo.setNextPageNewChinfo(null);
        traceInfo.setNextPageScm(null);
    }

    /**
     * Replaces any pending event. The argument must not be null, because its id is logged first.
     */
    public static void updateStartupEvent(StartupEvent startupEvent) {
        LoggerFactory.getTraceLogger().info("BehaviorTrace", "updateStartupEvent, startupId: " + startupEvent.getStartupId());
        BehaviorTrace.startupEvent = startupEvent;
    }

    public static StartupEvent getStartupEvent() {
        return startupEvent;
    }

    public static void clearStartup() {
        startupEvent = null;
    }

    /**
     * Prepares the current page for hand-off to another process. Returns null when the
     * SpmTrackerEnableMultiProcess switch is on, or when there is neither a current page nor a
     * pending startup event. Any pending startup id is moved onto the page and cleared here.
     */
    public static UserPage getCurrentUserPage() {
        if (BehaviorTracker.getInstance().getTrackConfig().getSpmTrackerBoolConfig().queryBoolConfig("SpmTrackerEnableMultiProcess", false)) {
            return null;
        }
        UserPage mCurrentUserPage = BehaviorTracker.getInstance().getCurrentUserPage();
        if (mCurrentUserPage == null) {
            if (startupEvent == null) {
                return null;
            }
            // When only a startup event exists, a placeholder page with an empty token carries its
            // id.
            mCurrentUserPage = new UserPage("", PageInfo.PageType.PageTypeNone);
        }
        if (startupEvent != null) {
            mCurrentUserPage.setStartupIdForMultiProcess(startupEvent.getStartupId());
            startupEvent = null;
        }
        // Marking the page as sent to another process makes trace() skip it as a source later.
        mCurrentUserPage.setToOtherProcess(true);
        LoggerFactory.getTraceLogger().info("BehaviorTrace", "getCurrentUserPage, currentUserPage: " + mCurrentUserPage.getString());
        return mCurrentUserPage;
    }

    /**
     * Receiving side of getCurrentUserPage: a carried startup id triggers doStartup in this
     * tracker. The page becomes the last page only if it has a token, so the empty-token
     * placeholder only delivers its id.
     */
    public static void setCurrentUserPage(UserPage userPage) {
        if (userPage == null) {
            return;
        }
        if (userPage.getStartupIdForMultiProcess() != null) {
            BehaviorTracker.getInstance().doStartup(userPage.getStartupIdForMultiProcess());
        }
        if (!TextUtils.isEmpty(userPage.getPageToken())) {
            BehaviorTracker.getInstance().setLastUserPage(userPage);
        }
    }
}
