/*
 * Tracks page starts, ends, destroys and clicks per page token, keeping a concurrent map of
 * UserPage records plus a pointer to the current page. The public entry points read config flags
 * and either run inline or hand the work to the log executor; each run step then requires
 * enableVersion87 and a non-null token. On a start, a page that differs from the current one is
 * classified forward or backward, linked to the previous page as source and refer, and becomes
 * current; a restart of the current page only refreshes it. In a child process, every page or
 * click change is pushed to the main process through MultiProcessTraceManager, and destroyed pages
 * leave the map one second later on a private handler thread.
 */
package com.alipay.mobile.monitor.track.tracker.usertrack;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.track.spm.SpmTrackIntegrator;
import com.alipay.mobile.monitor.track.spm.SpmUtils;
import com.alipay.mobile.monitor.track.tracker.ClickInfo;
import com.alipay.mobile.monitor.track.tracker.PageInfo;
import com.alipay.mobile.monitor.track.tracker.UserPage;
import com.alipay.mobile.monitor.track.tracker.config.NullTrackConfig;
import com.alipay.mobile.monitor.track.tracker.config.TrackConfig;
import com.alipay.mobile.monitor.track.tracker.exception.BehaviorException;
import com.alipay.mobile.monitor.track.tracker.exception.ExceptionHandler;
import com.alipay.mobile.monitor.track.tracker.trace.BehaviorTrace;
import com.alipay.mobile.monitor.track.tracker.trace.StartupEvent;
import com.alipay.mobile.monitor.track.tracker.trace.StartupManager;
import com.alipay.mobile.monitor.track.tracker.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 行为跟踪器，会跟踪页面行为以及触点点击行为
 */
public class BehaviorTracker {
    /**
     * Created lazily by the synchronized getInstance, so one tracker, one handler thread and one
     * config exist per process.
     */
    private static BehaviorTracker instance;
    /**
     * Keyed by page token; a concurrent map because callers' threads, the log executor and the
     * handler thread all read or remove entries.
     */
    private Map<String, UserPage> userPages = new ConcurrentHashMap<String, UserPage>();
    /**
     * Last started page, or a page received from another process through setLastUserPage; it
     * drives forward detection and click fallback.
     */
    private UserPage currentUserPage;
    /**
     * Loaded by reflection in the constructor, falling back to NullTrackConfig; setTrackConfig can
     * replace it later.
     */
    private TrackConfig trackConfig;

    /**
     * Used only to delay map removals in runPageDestroy, away from the caller's thread.
     */
    private Handler handler;
    private HandlerThread handlerThread;

    private BehaviorTracker() {
        if (trackConfig == null) {
            try {
                // Any reflection failure, including a missing class, lands in the catch, so the
                // field is never left null by construction.
                trackConfig = (TrackConfig) Class.forName("com.alipay.mobile.monitor.track.tracker.config.TrackConfigImpl").newInstance();
            } catch (Throwable e) {
                trackConfig = new NullTrackConfig();
            }
        }
        handlerThread = new HandlerThread("BehaviorTracker");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Only forces singleton creation, so the handler thread starts and the config loads before the
     * first event.
     */
    public static void init() {
        getInstance();
    }

    public static synchronized BehaviorTracker getInstance() {
        if (instance == null) {
            instance = new BehaviorTracker();
        }
        return instance;
    }

    public TrackConfig getTrackConfig() {
        return trackConfig;
    }

    public void setTrackConfig(TrackConfig trackConfig) {
        this.trackConfig = trackConfig;
    }

    public UserPage getCurrentUserPage() {
        return currentUserPage;
    }

    /**
     * Routing: with SpmTrackerEnableSingleThread (default true) or a TINY page the start runs
     * inline; otherwise SpmTrackerEnableMultiProcess queues it on the log executor when one
     * exists. Example: flag off, AUTO page, multi-process on, so the start runs on the executor,
     * outside this method's lock.
     */
    public synchronized void pageStart(final PageInfo pageInfo) {
        if(BehaviorTracker.getInstance().getTrackConfig().getSpmTrackerBoolConfig().
                queryBoolConfig("SpmTrackerEnableSingleThread", true)) {
            runPageStart(pageInfo);
        } else if (PageInfo.Type.TINY.equals(pageInfo.getType())) {
            runPageStart(pageInfo);
        } else if (BehaviorTracker.getInstance().getTrackConfig().getSpmTrackerBoolConfig().
                queryBoolConfig("SpmTrackerEnableMultiProcess", false)) {
            ThreadPoolExecutor executor = ThreadUtils.getLogExecutor();
            if (executor != null) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        runPageStart(pageInfo);
                    }
                });
            } else {
                runPageStart(pageInfo);
            }
        } else {
            runPageStart(pageInfo);
        }
    }

    /**
     * Ignores null pages or tokens; the page is registered by handlePageStart and only then marked
     * open.
     */
    private void runPageStart(PageInfo pageInfo) {
        if (!trackConfig.enableVersion87()) {
            return;
        }
        if (null == pageInfo || null == pageInfo.getPageToken()) {
            return;
        }
        LoggerFactory.getTraceLogger().info("BehaviorTracker", "pageStart: " + pageInfo.getString());
        handlePageStart(pageInfo);
        // Runs after handlePageStart, so resetForwardIfEnded inside it still sees the end state a
        // reused PageInfo had before this start.
        pageInfo.setPageEnd(false);
    }

    /**
     * Unlike pageStart there is no single-thread check: only the multi-process flag moves the work
     * to the executor.
     */
    public void pageEnd(final PageInfo pageInfo) {
        if (BehaviorTracker.getInstance().getTrackConfig().getSpmTrackerBoolConfig().
                queryBoolConfig("SpmTrackerEnableMultiProcess", false)) {
            ThreadPoolExecutor executor = ThreadUtils.getLogExecutor();
            if (executor != null) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        runPageEnd(pageInfo);
                    }
                });
            } else {
                runPageEnd(pageInfo);
            }
        } else {
            runPageEnd(pageInfo);
        }
    }

    private void runPageEnd(PageInfo pageInfo) {
        if (!trackConfig.enableVersion87()) {
            return;
        }
        if (null == pageInfo || null == pageInfo.getPageToken()) {
            return;
        }
        LoggerFactory.getTraceLogger().info("BehaviorTracker", "pageEnd: " + pageInfo.getString());
        // A token that was never started, or was already removed after destroy, is reported as
        // PAGE_NOT_FOUND.
        UserPage userPage = userPages.get(pageInfo.getPageToken());
        if (userPage == null) {
            ExceptionHandler.handleException("BehaviorTracker", "pageEnd, could not find userPage, spm: " + pageInfo.getSpm(),
                    BehaviorException.Type.PAGE_NOT_FOUND);
            return;
        }
        // Marks only the slot matching the page type as ended; a missing biz slot is just a
        // warning, while missing tiny or auto slots are reported. Other types change nothing.
        if (PageInfo.Type.MANUAL.equals(pageInfo.getType())) {
            if (userPage.getBizPage() != null) {
                userPage.getBizPage().setPageEnd(true);
            } else {
                LoggerFactory.getTraceLogger().warn("BehaviorTracker", "pageEnd, could not find bizPage, spm: " + pageInfo.getSpm());
            }
        } else if (PageInfo.Type.TINY.equals(pageInfo.getType())) {
            if (userPage.getTinyPage() != null) {
                userPage.getTinyPage().setPageEnd(true);
            } else {
                ExceptionHandler.handleException("BehaviorTracker", "pageEnd, could not find tinyPage, spm: " + pageInfo.getSpm(),
                        BehaviorException.Type.PAGE_NOT_FOUND);
            }
        } else if (PageInfo.Type.AUTO.equals(pageInfo.getType())) {
            if (userPage.getAutoPage() != null) {
                userPage.getAutoPage().setPageEnd(true);
            } else {
                ExceptionHandler.handleException("BehaviorTracker", "pageEnd, could not find autoPage, spm: " + pageInfo.getSpm(),
                        BehaviorException.Type.PAGE_NOT_FOUND);
            }
        }
    }

    public void pageDestroy(final PageInfo pageInfo) {
        if (BehaviorTracker.getInstance().getTrackConfig().getSpmTrackerBoolConfig().
                queryBoolConfig("SpmTrackerEnableMultiProcess", false)) {
            ThreadPoolExecutor executor = ThreadUtils.getLogExecutor();
            if (executor != null) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        runPageDestroy(pageInfo);
                    }
                });
            } else {
                runPageDestroy(pageInfo);
            }
        } else {
            runPageDestroy(pageInfo);
        }
    }

    private void runPageDestroy(final PageInfo pageInfo) {
        if (!trackConfig.enableVersion87()) {
            return;
        }
        if (null == pageInfo || null == pageInfo.getPageToken()) {
            return;
        }

        // Removal waits 1000 ms, so an end or click for this token arriving within that second
        // still finds the page.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                userPages.remove(pageInfo.getPageToken());
            }
        }, 1000L);
    }

    public void bizClick(String pageToken, ClickInfo clickInfo) {
        if (!trackConfig.enableVersion87()) {
            return;
        }
        // Routed as a MANUAL click, which fills the biz click slot in recordClick.
        dispatchClick(pageToken, clickInfo, PageInfo.Type.MANUAL);
    }

    /**
     * 页面点击会更新当前 userPage 的点击信息
     * @param pageToken
     * @param clickInfo
     */
    public void autoClick(String pageToken, ClickInfo clickInfo) {
        if (!trackConfig.enableVersion87()) {
            return;
        }
        dispatchClick(pageToken, clickInfo, PageInfo.Type.AUTO);
    }

    /**
     * Same routing as pageEnd: executor only when the multi-process flag is on and an executor
     * exists, otherwise inline.
     */
    private void dispatchClick(final String pageToken, final ClickInfo clickInfo, final PageInfo.Type type) {
        if (BehaviorTracker.getInstance().getTrackConfig().getSpmTrackerBoolConfig().
                queryBoolConfig("SpmTrackerEnableMultiProcess", false)) {
            ThreadPoolExecutor executor = ThreadUtils.getLogExecutor();
            if (executor != null) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        recordClick(pageToken, clickInfo, type);
                    }
                });
            } else {
                recordClick(pageToken, clickInfo, type);
            }
        } else {
            recordClick(pageToken, clickInfo, type);
        }
    }

    private void recordClick(String pageToken, ClickInfo clickInfo, PageInfo.Type type) {
        // An unknown or null token falls back to the current page; with neither, the click is
        // dropped.
        UserPage page = getUserPage(pageToken);
        if (page == null) {
            page = currentUserPage;
        }
        if (page == null) {
            return;
        }
        // A biz click is stored even when no biz page exists; it is refused only when the biz page
        // has ended and enableBizClickDelay is off. An auto click needs an auto page.
        if (PageInfo.Type.MANUAL.equals(type)) {
            if (page.getBizPage() != null) {
                // 当前页面如果已结束且不允许延迟点击则不记录此次点击
                if (page.getBizPage().isPageEnd() && !trackConfig.enableBizClickDelay()) {
                    return;
                }
            }
            page.setLastBizClickInfo(clickInfo);
        } else if (PageInfo.Type.AUTO.equals(type)) {
            if (page.getAutoPage() != null) {
                page.setLastAutoClickInfo(clickInfo);
            }
        }
        // Pushes the current page rather than the clicked one; in the main process or with
        // multi-process off, updatePage returns at once.
        MultiProcessTraceManager.updatePage(currentUserPage);
    }

    /**
     * Order matters: resolveForward and logUnendedPages read the previous current page, and the
     * refer clone is taken before currentUserPage is replaced.
     */
    private void handlePageStart(PageInfo pageInfo) {
        UserPage userPage = obtainUserPage(pageInfo);
        if (!userPage.equals(currentUserPage)) {
            resolveForward(userPage);
            logUnendedPages();
            if (currentUserPage != null) {
                userPage.setReferPage(currentUserPage.cloneUserPage());
            }
            currentUserPage = userPage;
        } else {
            // Same page started again: stale next-page params are cleared and the forward flag is
            // dropped only if every slot had ended.
            BehaviorTrace.cleanNextPageParams(userPage);
            resetForwardIfEnded(userPage);
        }
        if (PageInfo.Type.MANUAL.equals(pageInfo.getType())) {
            userPage.setBizPage(pageInfo);
        } else if (PageInfo.Type.TINY.equals(pageInfo.getType())) {
            userPage.setTinyPage(pageInfo);
        } else if (PageInfo.Type.AUTO.equals(pageInfo.getType())) {
            userPage.setAutoPage(pageInfo);
        }
        // The page is stored under its token before being pushed, so later lookups, including
        // backward detection, find it.
        userPage.setToOtherProcess(false);
        userPages.put(pageInfo.getPageToken(), userPage);
        MultiProcessTraceManager.updatePage(currentUserPage);
    }

    /**
     * Absent slots count as ended. Example: biz ended, tiny null, auto still open, so the method
     * returns early and forward stays set.
     */
    private static void resetForwardIfEnded(UserPage userPage) {
        if (userPage.getBizPage() != null && !userPage.getBizPage().isPageEnd()) {
            return;
        }
        if (userPage.getTinyPage() != null && !userPage.getTinyPage().isPageEnd()) {
            return;
        }
        if (userPage.getAutoPage() != null && !userPage.getAutoPage().isPageEnd()) {
            return;
        }
        userPage.setForward(false);
    }

    /**
     * Only logs; pages received from another process are skipped, since their ends are not
     * recorded in this process.
     */
    private void logUnendedPages() {
        if (currentUserPage == null || currentUserPage.isFromOtherProcess()) {
            return;
        }
        if (currentUserPage.getBizPage() != null && !currentUserPage.getBizPage().isPageEnd()) {
            LoggerFactory.getTraceLogger().error("BehaviorTracker", "new page start, last biz page not end : " + currentUserPage.getBizPage().getSpm());
        }
        if (currentUserPage.getTinyPage() != null && !currentUserPage.getTinyPage().isPageEnd()) {
            LoggerFactory.getTraceLogger().error("BehaviorTracker", "new page start, last tiny page not end : " + currentUserPage.getTinyPage().getSpm() + " | " + currentUserPage.getTinyPage().getPageName());
        }
        if (currentUserPage.getAutoPage() != null && !currentUserPage.getAutoPage().isPageEnd()) {
            LoggerFactory.getTraceLogger().error("BehaviorTracker", "new page start, last auto page not end : " + currentUserPage.getAutoPage().getSpm() + " | " + currentUserPage.getAutoPage().getPageName());
        }
    }

    /**
     * Reuses the current page when tokens match, otherwise builds a new one. In a child process
     * onPageCreate may also replace currentUserPage with the main process's page, so
     * handlePageStart compares against that.
     */
    private UserPage obtainUserPage(PageInfo pageInfo) {
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            if (currentUserPage != null && currentUserPage.getPageToken().equals(pageInfo.getPageToken())) {
                return currentUserPage;
            }
            return new UserPage(pageInfo.getPageToken(), pageInfo.getPageType());
        } else {
            UserPage userPage;
            if (currentUserPage != null && currentUserPage.getPageToken().equals(pageInfo.getPageToken())) {
                userPage = currentUserPage;
            } else {
                userPage = new UserPage(pageInfo.getPageToken(), pageInfo.getPageType());
            }
            // 子进程中向主进程查询上一个页面
            MultiProcessTraceManager.onPageCreate(userPage);
            return userPage;
        }
    }

    /**
     * 1. 判断 userPage 类型 (Forward/Backward)
     * 2. Forward: 判断 userPage 中的 sourcePage
     * 3. Backward: 对之前的 userPage 赋值
     * @param userPage
     */
    private void resolveForward(UserPage userPage) {
        decideForward(userPage);
        if (userPage.isForward()) {
            traceForward(userPage);
        } else {
            inheritPreviousPage(userPage);
        }
    }

    /**
     * With a current page, its clone becomes the source and the pair is traced; with none, the
     * page is traced as a startup.
     */
    private void traceForward(UserPage userPage) {
        LoggerFactory.getTraceLogger().info("BehaviorTracker", "pageForward, currentUserPage: " + currentUserPage);
        if (currentUserPage != null) {
            userPage.setSrcPage(currentUserPage.cloneUserPage());
            BehaviorTrace.trace(userPage, currentUserPage);
        } else {
            BehaviorTrace.traceStartup(userPage);
        }
    }

    /**
     * Backward navigation: the stored record for the same token supplies its original source page,
     * trace info and startup id; a token missing from the map leaves the new page unlinked.
     */
    private void inheritPreviousPage(UserPage userPage) {
        UserPage previousPage = getUserPage(userPage.getPageToken());
        if (previousPage != null) {
            userPage.setSrcPage(previousPage.getSrcPage());
            BehaviorTrace.cleanNextPageParams(previousPage);
            userPage.setTraceInfo(previousPage.getTraceInfo());
            userPage.setStartupId(previousPage.getStartupId());
        }
    }

    public UserPage getUserPage(String pageToken) {
        if (pageToken == null) {
            return null;
        }
        return userPages.get(pageToken);
    }

    /**
     * Forward when there is no current page, when the current page came from another process and
     * multi-process is off, or when the token is not in the map. Example: start A, then B
     * (forward), back to A, whose token is still stored, so A is backward.
     */
    private void decideForward(UserPage pageInfo) {
        if (currentUserPage == null) {
            pageInfo.setForward(true);
            return;
        }
        if(currentUserPage.isFromOtherProcess() && !BehaviorTracker.getInstance().getTrackConfig().getSpmTrackerBoolConfig()
                .queryBoolConfig("SpmTrackerEnableMultiProcess", false)) {
            pageInfo.setForward(true);
            return;
        }
        if (getUserPage(pageInfo.getPageToken()) == null) {
            pageInfo.setForward(true);
        } else {
            pageInfo.setForward(false);
        }
    }

    /**
     * Null is ignored; the mark set here makes logUnendedPages skip the page and lets
     * decideForward treat it as foreign.
     */
    public void setLastUserPage(UserPage userPage) {
        if (userPage == null) {
            return;
        }
        currentUserPage = userPage;
        currentUserPage.setFromOtherProcess(true);
    }

    public void startup(String startupId) {
        doStartup(startupId);
    }
    /**
     * The startup event is always recorded locally; the URL update and the broadcast happen only
     * when kStarupTransEnable is on, and the broadcast is limited to this app's package.
     */
    public void startup(String startupId, String startupUrl) {
        doStartup(startupId);
        try {
            if (!(BehaviorTracker.getInstance().getTrackConfig().getSpmTrackerBoolConfig()
                    .queryBoolConfig("kStarupTransEnable", false))) {
                // 没打开启动信息传递开关时，不需要写spm-url，也不需要发广播
                return;
            }
            StartupManager.updateStartup(startupId, startupUrl);
            //跨进程保持startupId
            Intent intent = new Intent("behaviorTrackerStartup");
            intent.putExtra("startup_id", startupId);
            intent.putExtra("startupUrl", startupUrl);
            intent.setPackage(LoggerFactory.getLogContext().getApplicationContext().getPackageName());
            LoggerFactory.getLogContext().getApplicationContext().sendBroadcast(intent);
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().warn("BehaviorTracker", "startup error", throwable);
        }
    }
    public void doStartup(String startupId) {
        StartupEvent event = new StartupEvent(startupId);
        BehaviorTrace.updateStartupEvent(event);
    }
    /**
     * One slot for the whole tracker: setting params for another owner overwrites the previous
     * owner's params.
     */
    private Map<String, String> pageCommonParams;
    private String commonParamsViewKey;

    /**
     * A null view key or null params leaves the previous owner and params in place.
     */
    public void setPageCommonParams(Object owner, Map<String, String> params) {
        String viewId = SpmUtils.getViewKey(owner);
        if (viewId == null || params == null) {
            return;
        }
        commonParamsViewKey = viewId;
        pageCommonParams = params;
    }

    /**
     * Returns the params only to the owner whose view key was set last; any other owner gets null.
     */
    public Map<String, String> getPageCommonParams(Object owner) {
        String viewId = SpmUtils.getViewKey(owner);
        if (viewId == null || !viewId.equals(commonParamsViewKey)) {
            return null;
        }
        return pageCommonParams;
    }
    /**
     * Empty token gives "". With enableVersion87 the source page's biz spm comes from the map, ""
     * when page or source is missing; otherwise SpmTrackIntegrator answers.
     */
    public String getBizSrcSpm(String pageToken) {
        if (TextUtils.isEmpty(pageToken)) {
            return "";
        }

        if (getTrackConfig().enableVersion87()) {
            UserPage userPage = BehaviorTracker.getInstance().getUserPage(pageToken);
            if (userPage != null) {
                if (userPage.getSrcPage() != null) {
                    return userPage.getSrcPage().getBizSpm();
                }
            }
            return "";
        } else {
            return SpmTrackIntegrator.getInstance().getSrcSpm(pageToken);
        }
    }

    /**
     * Same lookup as getBizSrcSpm, but through the refer page, which handlePageStart fills with a
     * clone of the previous current page.
     */
    public String getBizReferSpm(String pageToken) {
        if (TextUtils.isEmpty(pageToken)) {
            return "";
        }
        if (getTrackConfig().enableVersion87()) {
            UserPage userPage = BehaviorTracker.getInstance().getUserPage(pageToken);
            if (userPage != null) {
                if (userPage.getReferPage() != null) {
                    return userPage.getReferPage().getBizSpm();
                }
            }
            return "";
        } else {
            return SpmTrackIntegrator.getInstance().getReferSpm(pageToken);
        }
    }
}
