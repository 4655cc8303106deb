/*
 * Watches the app-start, framework-finished, window-focus and app-destroy points and turns each
 * into a timestamped runnable posted to the HandlerFactory handler, where the full-link nodes are
 * updated. onExecutionBefore handles the start and framework-finished names, and onExecutionAfter
 * handles the focus and destroy names; any other name is ignored. Start events for the two ignored
 * app ids stop before any runnable is made. A few app ids also drive scene or trace markers: the
 * pocket-app split opened at start is ended when a matching window gains focus.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;
import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable.AfterDestroyAppRunnable;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable.FrameworkFinishedRunnable;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable.StartAppRunnable;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable.WindowFocusRunnable;
import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.monitor.TraceMonitor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.performance.PerformanceSceneHelper;
import com.alipay.mobile.performance.sensitive.SceneType;

import java.util.Arrays;
import java.util.List;

public class CommonAdvice implements Advice {
    /**
     * App ids whose start events are dropped before any StartAppRunnable is created.
     */
    private static List<String> ignoredAppIds = Arrays.asList(
            "60000002",
            "66666674"
    );

    /**
     * Null until the first ignored start, then fixed to whether the config value
     * "enable_print_main_message_queue" equals "true"; it is not re-read afterwards.
     */
    private static Boolean printMainQueueFlag;

    @Override
    public void onExecutionBefore(String name, Object target, Object[] args) {
        try {
            if ("void com.alipay.mobile.core.impl.MicroApplicationContextImpl.startApp(String, String, Bundle)".equals(name)
                    || "CLICK_BEFORE_STARTAPP".equals(name) ) {
                // Both names are expected to carry the app id as a String in args[1]; any other
                // type throws and is logged by the outer catch.
                String appId = (String) args[1];

                if (ignoredAppIds.contains(appId)) {
                    if (printMainQueueFlag == null) {
                        ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                        String flag = configService.getConfig("enable_print_main_message_queue");
                        printMainQueueFlag = "true".equals(flag);
                    }
                    printMainQueueFlag.booleanValue();
                    return;
                }

                if ("10000007".equals(appId)) {
                    Bundle bundle = (Bundle) args[2];
                    // A null Bundle yields "", so the scan scene is entered unless the selected
                    // tab is exactly "ar".
                    String tabName = bundle != null ? bundle.getString("selectedTab") : "";
                    if (!"ar".equals(tabName)) {
                        PerformanceSceneHelper.enterSensitiveScene(SceneType.SCAN_APP);
                    }
                } else if("20000021".equals(appId)) {
                    // Pocket App
                    TraceMonitor.getMonitor().addMainSplit("POCKET_APP");
                } else if("20001001".equals(appId)) {
                }
                UeoFullLinkOperator.getInstance().getBizConfigNodes();
                // The timestamp is taken here, on the hooked thread, so the runnable carries the
                // start time even if the handler runs it later.
                long timestamp = SystemClock.elapsedRealtime();
                StartAppRunnable runnable = new StartAppRunnable(timestamp, name, target, args);
                HandlerFactory.getInstance().getHandler().post(runnable);
            } else if("APM_FRAMEWORK_FINISHED".equals(name)) {
                try {
                    Object app = args[1];
                    if (app instanceof MicroApplication) {
                        if ("20001001".equals(((MicroApplication)app).getAppId())) {
                        }
                    } else if (app instanceof String) {
                        if ("20001001".equals((String) app)) {
                        }
                    }
                } catch (Throwable ignored) {

                }
                // UEO flow
                long timestamp = SystemClock.elapsedRealtime();
                // FrameworkFinishedRunnable reads args[0] as a long and takes the app id only from
                // a MicroApplication in args[1].
                FrameworkFinishedRunnable runnable = new FrameworkFinishedRunnable(timestamp, name, target, args);
                HandlerFactory.getInstance().getHandler().post(runnable);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink", e);
        }
    }

    @Override
    public void onExecutionAfter(String name, Object target, Object[] args) {
        try {
            if ("void com.alipay.mobile.framework.app.ui.BaseActivity.onWindowFocusChanged(boolean)".equals(name)
                    || "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onWindowFocusChanged(boolean)".equals(name)) {
                String appId = null;
                // Only a Bundle in args[1] supplies the app id. A shorter array or another type
                // leaves it null, which skips the pocket-app check but still posts the runnable.
                if (args.length >= 2) {
                    Object arg = args[1];
                    if (arg instanceof Bundle) {
                        appId = ((Bundle) arg).getString("appId");
                    }
                }

                if ( !TextUtils.isEmpty(appId)) {
                    // Ends the "POCKET_APP" trace that addMainSplit opened when the same app id
                    // was started.
                    if ("20000021".equals(appId)) {
                        // Pocket App
                        TraceMonitor.getMonitor().end("POCKET_APP");
                    }
                }

                long timestamp = SystemClock.elapsedRealtime();
                WindowFocusRunnable runnable = new WindowFocusRunnable(timestamp, name, target, args);
                HandlerFactory.getInstance().getHandler().post(runnable);
            } else if ("AFTER_DESTROY_APP".equals(name)) {
                long timestamp = SystemClock.elapsedRealtime();
                // AfterDestroyAppRunnable expects the destroyed app id as a String in args[1].
                AfterDestroyAppRunnable runnable = new AfterDestroyAppRunnable(timestamp, name, target, args);
                HandlerFactory.getInstance().getHandler().post(runnable);
            }

        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink", e);
        }
    }

    @Override
    public Pair<Boolean, Object> onCallAround(String name, Object target, Object[] args) {
        return null;
    }

    @Override
    public Pair<Boolean, Object> onExecutionAround(String name, Object target, Object[] args) {
        return null;
    }

    @Override
    public void onCallBefore(String name, Object target, Object[] args) {

    }

    @Override
    public void onCallAfter(String name, Object target, Object[] args) {

    }
}
