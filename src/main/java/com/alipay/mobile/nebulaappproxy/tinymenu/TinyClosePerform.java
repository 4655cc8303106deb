/*
 * Intercepts a mini-program close request so the rendered page can show a promotion prompt before
 * the app exits. performClose first checks that the app is a tiny app and that the config limits
 * allow interception. It then records a CloseHandler in the shared volatile field and, on an IO
 * thread, sends "promotionClose" to the render with that handler as the callback. The page's reply
 * decides the exit: unless it answers prevent or prevented, performCloseInner posts an
 * "exitSession" event on the main thread. A second close within 500 ms of the last recorded
 * handler skips the prompt and exits at once.
 */
package com.alipay.mobile.nebulaappproxy.tinymenu;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.provider.TaConfigProvider;
import com.alipay.mobile.nebula.util.H5IpcStorageUtil;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.wallet.H5WalletWrapper;
import com.alipay.mobile.nebulaappproxy.utils.TinyAppLoggerUtils;
import com.alipay.mobile.nebulax.integration.mpaas.page.NebulaPage;

public class TinyClosePerform {
    private static final String TAG = "TinyClosePerform";
    private Page mPage;
    /**
     * Holds the most recent pending close request. It is set in performClose, cleared in
     * performCloseInner, and read from IO, main and callback threads.
     */
    private volatile CloseHandler mCloseHandler;

    public TinyClosePerform(Page page) {
        mPage = page;
    }

    /**
     * Returns true only when the promotionClose message was queued. It returns false when any
     * guard fails, and also on a fast second click, which triggers the exit directly instead.
     */
    public boolean performClose() {
        final Page page = mPage;
        if (page == null) {
            return false;
        }
        final App app = mPage.getApp();
        if (app == null) {
            return false;
        }
        if (!app.isTinyApp()) {
            return false;
        }
        if (!enablePromotionClose(page)) {
            return false;
        }
        // Example: a handler stamped at t=1000 and a second click at t=1300 gives 300 < 500, so
        // the exit runs with no new prompt; the old handler stays stored until performCloseInner
        // clears it.
        if (mCloseHandler != null && System.currentTimeMillis() - mCloseHandler.closeTime < 500L) {
            RVLogger.d(TAG, "exitSession two fast closeClick exit");
            performCloseInner(app, page, 0);
            return false;
        }
        // The handler is created and stored before the async task is queued, so a click that
        // arrives while the task is still waiting already sees it.
        final CloseHandler closeHandler = new CloseHandler(app, mPage);
        mCloseHandler = closeHandler;
        ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                RVLogger.d(TAG, "exitSession send close msg");
                // The handler's closeTime is stamped before this task is queued. The 500 ms
                // double-click check measures from that point.
                EngineUtils.sendToRender(mPage.getRender(), "promotionClose", null, closeHandler);
                AppContext appContext = app.getAppContext();
                if (appContext != null) {
                    exposeSendClose(appContext.getContext(), app.getAppId());
                }
            }
        });
        return true;
    }

    private void performCloseInner(final App app, final Page page, final long delays) {
        // Captured before posting so the clearing check compares against when the exit was
        // requested, not when the runnable actually runs.
        final long requestTime = System.currentTimeMillis();
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                // A null or already exited app skips the event, but the handler clearing below
                // still runs.
                if (app != null && !app.isExited()) {
                    RVLogger.d(TAG, "exitSession performClose delays = " + delays);
                    if (page instanceof NebulaPage) {
                        ((NebulaPage)page).sendEvent("exitSession", null);
                    }
                }
                // Cleared after every exit attempt unless a newer promotionClose was sent since,
                // so the next click is timed from a fresh promotionClose.
                CloseHandler handler = mCloseHandler;
                if (handler != null && handler.closeTime <= requestTime) {
                    mCloseHandler = null;
                }
            }
        }, delays);
    }

    private void exposeSendClose(Context context, String appId) {
        boolean expose = context != null;
        // The exposure mark is recorded only when there is a non-null context and a non-empty
        // appId.
        if (expose & !TextUtils.isEmpty(appId)) {
            TinyAppLoggerUtils.markSpmExpose(context, "a192.b9515.c38019.d76750", "appId", appId);
        }
    }

    /**
     * Decides whether the close may be intercepted from three sources: the per-app switch, the
     * remote limit config and the stored tip counts. Any exception, such as a missing provider or
     * a malformed value, yields false.
     */
    private boolean enablePromotionClose(Page page) {
        try {
            String appId = page.getApp().getAppId();
            if (TextUtils.isEmpty(appId)) {
                RVLogger.d(TAG, "promotion enable false by appId null");
                return false;
            }
            TaConfigProvider taConfigProvider = (TaConfigProvider) H5Utils.getProvider(TaConfigProvider.class.getName());
            String closeSwitch = taConfigProvider.getTinyAppConfig(appId, "miniAppCloseIntercept");
            RVLogger.d(TAG, "appx config = " + closeSwitch);
            // appx 配置开启,或调试开关为 no 时才继续
            if (JSONUtils.getInt(JSONUtils.parseObject(closeSwitch), "appXPromotionModalClose") != 1) {
                String debugFlag = H5WalletWrapper.getConfigWithProcessCache("h5_promotionCloseConfigDebug");
                RVLogger.d(TAG, "promotion enable false by appx config debugflag = " + debugFlag);
                if (!"no".equalsIgnoreCase(debugFlag)) {
                    return false;
                }
            }

            String promotionCloseConfig = H5WalletWrapper.getConfigWithProcessCache("h5_promotionCloseConfig");
            JSONObject closeConfigObj = JSONUtils.parseObject(promotionCloseConfig);
            int appMax = 0, totalMax = 0, todayMax = 0;
            if (closeConfigObj != null) {
                appMax = JSONUtils.getInt(closeConfigObj, "app");
                totalMax = JSONUtils.getInt(closeConfigObj, "total");
                todayMax = JSONUtils.getInt(closeConfigObj, "today");
            }
            // All three limits must be present and non-zero; a missing config object or any zero
            // limit disables interception.
            if (closeConfigObj == null || appMax == 0 || totalMax == 0 || todayMax == 0) {
                RVLogger.d(TAG, "promotion enable false by config null or 0");
                return false;
            }

            String currentPromotionCloseTips = H5IpcStorageUtil.getStringConfig("currentPromotionCloseTips", null);
            RVLogger.d(TAG, "promotion close map = " + currentPromotionCloseTips);
            int appTip = 0, totalTip = 0, todayTip = 0;
            JSONObject tipsObj = JSONUtils.parseObject(currentPromotionCloseTips);
            if (tipsObj != null) {
                appTip = JSONUtils.getInt(tipsObj, appId);
                totalTip = JSONUtils.getInt(tipsObj, "total");
                todayTip = JSONUtils.getInt(tipsObj, "today");
                // A stale or missing latest_tip_date, which defaults to 0, resets the daily count
                // to zero, so earlier days' tips never count toward today's limit.
                if (!isToday(tipsObj)) {
                    todayTip = 0;
                }
            }
            // The comparisons are strictly greater-than: with an app limit of 3, a stored count of
            // 3 still allows interception and only a count of 4 blocks it.
            if (appTip > appMax) {
                RVLogger.d(TAG, "promotion enable false by app");
                return false;
            }
            if (totalTip > totalMax) {
                RVLogger.d(TAG, "promotion enable false by total");
                return false;
            }
            if (todayTip > todayMax) {
                RVLogger.d(TAG, "promotion enable false by today");
                return false;
            }

            return true;
        } catch (Exception e) {
            RVLogger.e(TAG, "enablePromotionClose exception", e);
            return false;
        }
    }

    private boolean isToday(JSONObject tipsObj) {
        long latestTipsDate = JSONUtils.getLong(tipsObj, "latest_tip_date", 0);
        return DateUtils.isToday(latestTipsDate);
    }

    /**
     * Receives the render's reply to promotionClose. Its closeTime is stamped at construction and
     * is used by both the 500 ms check and the clearing check.
     */
    private class CloseHandler implements SendToRenderCallback {
        public long closeTime;
        public Page page;
        public App app;

        public CloseHandler(App app, Page page) {
            closeTime = System.currentTimeMillis();
            this.app = app;
            this.page = page;
        }

        @Override
        public void onCallBack(JSONObject result) {
            // If either key is true, the page has taken over the close, so nothing exits and the
            // handler stays stored; a missing key counts as false.
            boolean preventHideCall = JSONUtils.getBoolean(result, "prevent", false)
                || JSONUtils.getBoolean(result, "prevented", false);
            RVLogger.d(TAG, "close event prevent " + preventHideCall);
            if (preventHideCall) {
                return;
            }
            performCloseInner(app, page, 0);
        }
    }
}
