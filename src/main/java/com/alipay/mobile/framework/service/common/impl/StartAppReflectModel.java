/*
 * Runs before an app start to notify a full-link tracer and to time the start using the launching
 * activity's Bundle. startAppBeforeEvent forwards its arguments to the static Advice and stamps a
 * start time into the Bundle. It stops the timer and logs the cost in two cases: when the
 * schemeCheck flag is set, which is then removed, or when the Bundle carries a
 * blackproduct_check_result key. Start and accumulated times live in the Bundle itself, so several
 * start/end pairs on one Bundle add up.
 */
package com.alipay.mobile.framework.service.common.impl;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.fulllinktracker.api.util.FLConstants;
import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class StartAppReflectModel {

    // full link 全链路追踪sdk，Advice 门面
    public static Advice sFullLinkTrackerAdvice;

    /**
     * @return 始终为 true
     */
    public static boolean startAppBeforeEvent(String appId, String startParamJsonStr, Bundle bundle, Bundle startAppFromActivity, FragmentActivity activity) {
        // 通知全链路追踪
        notifyFullLinkBefore(appId, startParamJsonStr, bundle, startAppFromActivity, activity);

        // recordCostStart
        recordCostStart(startAppFromActivity);

        // schemeCheck resolve result
        if (startAppFromActivity != null) {
            // getBoolean yields false when the key is absent.
            if (startAppFromActivity.getBoolean("schemeCheck_Flag")) {
                LoggerFactory.getTraceLogger().info("StartAppReflectModel", "schemeCheck_Flag is true");
                // With the flag removed, a later call with the same Bundle goes through the normal
                // path.
                startAppFromActivity.remove("schemeCheck_Flag");
                recordCostEnd(startAppFromActivity);
                return true;
            }
        }

        // check black product
        int blackproductCheckResult = getBlackproductCheckResult(startAppFromActivity);
        // Without a check-result key this returns before recordCostEnd, so the start stamp stays
        // in the Bundle, and a later recordCostStart keeps that earlier time.
        if (blackproductCheckResult != 1) {
            return true;
        }

        recordCostEnd(startAppFromActivity);
        return true;
    }

    /**
     * 是否带有黑产检测结果
     */
    private static int getBlackproductCheckResult(Bundle startAppFromActivity) {
        // Only the key's presence matters; its value is never read, so the result is always 1 or
        // 0.
        if (startAppFromActivity != null && !startAppFromActivity.isEmpty() && startAppFromActivity.containsKey("blackproduct_check_result")) {
            return 1;
        }

        LoggerFactory.getTraceLogger().info("StartAppReflectModel", "getBlackproductCheckResult, sceneParams is empty");
        return 0;
    }

    /**
     * 通知全链路追踪
     */
    private static void notifyFullLinkBefore(String appId, String startParamJsonStr, Bundle bundle, Bundle startAppFromActivity, FragmentActivity activity) {
        if (null != sFullLinkTrackerAdvice) {
            // Arguments reach the Advice in the order appId, startParamJsonStr, bundle, activity,
            // startAppFromActivity, with the activity placed before the launching Bundle, unlike
            // this method's parameter order.
            sFullLinkTrackerAdvice.onExecutionBefore("void com.alipay.mobile.core.impl.MicroApplicationContextImpl.startApp(String, String, Bundle)", null, new Object[] {
                    appId, startParamJsonStr, bundle, activity, startAppFromActivity});
        }
    }

    /**
     * 记录开始时间
     */
    private static void recordCostStart(Bundle startAppFromActivity) {
        if (startAppFromActivity == null) {
            return;
        }
        try {
            long now = SystemClock.elapsedRealtime();
            long cstStart = startAppFromActivity.getLong("__lst_fl_cst_start__", 0L);
            // A positive stamp means a start that has not yet been ended; keeping it makes the
            // measured interval begin at the first start.
            if (cstStart > 0) {
                return;
            }
            startAppFromActivity.putLong("__lst_fl_cst_start__", now);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("StartAppReflectModel", "recordCostStart, unhandled error.", e);
        }
    }

    /**
     * 记录结束耗时
     */
    private static void recordCostEnd(Bundle startAppFromActivity) {
        if (startAppFromActivity == null) {
            return;
        }
        try {
            long now = SystemClock.elapsedRealtime();
            long cstStart = startAppFromActivity.getLong("__lst_fl_cst_start__", 0L);
            // An end without an open start adds nothing.
            if (cstStart <= 0L) {
                return;
            }
            // Removing the stamp stops the same interval from being counted twice. For example,
            // start 1000 and end 1250 add 250, and a second pair 2000 to 2100 makes the total 350,
            // which is the figure logCost receives.
            startAppFromActivity.remove("__lst_fl_cst_start__");
            long cstAcc = startAppFromActivity.getLong("__lst_fl_cst_acc__", 0L);
            cstAcc += (now - cstStart);
            startAppFromActivity.putLong("__lst_fl_cst_acc__", cstAcc);

            String linkId = startAppFromActivity.getString(FLConstants.getSceneParamsKeyOfLinkId(), null);
            // The cost is logged only when the Bundle holds a link id under the SDK's key; the
            // total is still accumulated without one.
            if (!TextUtils.isEmpty(linkId)) {
                FullLinkSdk.getCommonApi().logCost("startAppAuthService", cstAcc, linkId,
                        "FullLinkAutoBizType_6246fe561f4852b76def1821f548ac98", true);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("StartAppReflectModel", "recordCostEnd, unhandled error.", e);
        }
    }
}
