/*
 * Keeps one shared operator that, in the main process, hooks advice objects onto framework point
 * cuts and a client event delegate, and holds a ConfigManager that answers biz config queries.
 * createInstance must run before getInstance, and it installs FullLinkApiImpl as the FullLinkApi
 * delegator on first creation. reportFullLinkInformation turns a finished BIZ-level ConfigNode
 * into one behavior event and a matching trace log. The event carries the summed phase cost,
 * per-phase durations and per-phase detail strings. When boot type or key data is missing on a
 * blocking call, it posts one retry on a copy of the node five seconds later.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigManager;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.FullLinkApiImpl;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer.BizReadyAdvice;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer.ClientEventObserver;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer.CommonAdvice;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer.MainLinkAdvice;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer.OnCreateAdvice;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer.OnGlobalLayoutAdvice;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer.OnStartAdvice;
import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.monitor.fulllink.FullLinkApi;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

import java.util.List;
import java.util.Map;

@Deprecated
public class UeoFullLinkOperator {

    public static final String TAG = "UeoFullLink";
    private static final String REPORT_TAG = TAG + ".Report";
    /**
     * Serves as behaviour pro, seed id and the key of the client auto event delegate.
     */
    private static final String MDAP_BIZ_TYPE = "ueoFullLink";
    /**
     * Written only under the class lock in createInstance; getInstance reads it without locking.
     */
    private static UeoFullLinkOperator INSTANCE;

    private ConfigManager mConfigManager;

    /**
     * The delegator is set only when the instance is first built, so repeated calls return the
     * same object without touching FullLinkApi again.
     */
    public static synchronized UeoFullLinkOperator createInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UeoFullLinkOperator();
            FullLinkApi instance = FullLinkApi.getInstance();
            instance.setDelegator(new FullLinkApiImpl());
        }
        return INSTANCE;
    }

    /**
     * Throws IllegalStateException until createInstance has been called once.
     */
    public static UeoFullLinkOperator getInstance() {
        if (INSTANCE == null) {
            throw new IllegalStateException("UeoFullLinkOperator need to create instance before use it!");
        }
        return INSTANCE;
    }

    /**
     * The ConfigManager exists in every process, but point-cut advice and the client event
     * delegate are registered only when running in the main process.
     */
    private UeoFullLinkOperator() {
        mConfigManager = new ConfigManager();
        if (!LoggerFactory.getProcessInfo().isMainProcess()) {
            return;
        }
        FrameworkPointCutManager instance = FrameworkPointCutManager.getInstance();
        // Each registration binds a group of method signatures or named framework events to a
        // single advice object.
        instance.registerPointCutAdvice(new String[]{
                "void com.alipay.mobile.core.impl.MicroApplicationContextImpl.startApp(String, String, Bundle)",
                "void com.alipay.mobile.framework.app.ui.BaseActivity.onWindowFocusChanged(boolean)",
                "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onWindowFocusChanged(boolean)",
                "CLICK_BEFORE_STARTAPP",
                "APM_FRAMEWORK_FINISHED",
                "AFTER_DESTROY_APP"
        }, new CommonAdvice());
        instance.registerPointCutAdvice(new String[]{
                "void com.alipay.mobile.framework.app.ui.BaseActivity.onCreate(Bundle)",
                "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onCreate(Bundle)",
                "void com.alipay.mobile.framework.app.fragment.BaseFragment.onCreate(Bundle)"
        }, new OnCreateAdvice());
        instance.registerPointCutAdvice(new String[]{
                "void com.alipay.mobile.framework.app.ui.BaseActivity.onStart()",
                "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onStart()",
                "void com.alipay.mobile.framework.app.fragment.BaseFragment.onStart()"
        }, new OnStartAdvice());
        instance.registerPointCutAdvice(new String[]{
                "void com.alipay.mobile.framework.app.ui.BaseActivity.onReady(Bundle)",
                "void com.alipay.mobile.framework.app.fragment.BaseFragment.onReady(Bundle)",
                "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onReady(Bundle)",
                "void com.alipay.mobile.framework.app.ActivityApplication.onReady(Bundle)",
                "void com.alipay.mobile.framework.app.fragment.FragmentApplication.onReady(Bundle)"
        }, new BizReadyAdvice());
        instance.registerPointCutAdvice(new String[]{
                "void com.alipay.mobile.performance.mainlink.MainLinkRecorder.startLinkRecordPhase(String, String)",
                "long com.alipay.mobile.performance.mainlink.MainLinkRecorder.endLinkRecordPhase(String, String)",
                "long com.alipay.mobile.performance.mainlink.MainLinkRecorder.cancelLinkRecordPhase(String, String)",
                "void com.alipay.mobile.performance.mainlink.MainLinkRecorder.submitLinkRecordPhase(String, String, long)"
        }, new MainLinkAdvice());
        instance.registerPointCutAdvice(new String[]{
                "void com.alipay.mobile.framework.app.fragment.BaseFragment.onViewCreated(View, Bundle)"
        }, new OnGlobalLayoutAdvice());

        // Client auto events for the ueoFullLink biz type are routed to ClientEventObserver.
        TianyanMonitorDelegator.putClientAutoEventDelegate(MDAP_BIZ_TYPE, new ClientEventObserver());
    }

    public List<ConfigNode> getBizConfigNodes() {
        return mConfigManager.getBizConfigNodes();
    }

    public boolean isCloseFunction() {
        return mConfigManager.isCloseFunction();
    }

    /**
     * bizNode must be BIZ level and have at least one child. With an empty children list, get(0)
     * throws and the catch below only logs it. isBlockReport true allows at most one deferral,
     * because each retry passes false.
     */
    public void reportFullLinkInformation(final ConfigNode bizNode, boolean isBlockReport) {
        if (bizNode == null || bizNode.level != ConfigNode.NodeLevel.BIZ) {
            LoggerFactory.getTraceLogger().error(TAG, "Config node is null or unsupported");
            return;
        }
        try {
            // The boot type is checked only when the first phase id is "20000001". A blocking call
            // with boot -1 defers. Otherwise only 0 and 1 continue, so -1 on the retry drops the
            // report.
            if ("20000001".equals(bizNode.children.get(0).id)) {
                int boot = EnvHelper.getBootType();
                if (isBlockReport && boot == -1) {
                    LoggerFactory.getTraceLogger().error(TAG, "Report full link information delay 5s, empty boot data, bizNode: " + bizNode.id);
                    // The retry runs on a copy with isBlockReport false, so it can never defer
                    // again.
                    final ConfigNode backupNode = bizNode.copy();
                    HandlerFactory.getInstance().getHandler().postDelayed(new Runnable() {
                        public final void run() {
                            UeoFullLinkOperator.this.reportFullLinkInformation(backupNode, false);
                        }
                    }, 5000L);
                    return;
                } else if (boot == 0 || boot == 1) {} else {
                    LoggerFactory.getTraceLogger().info(TAG, "Report full link information error, invalid boot type, bizNode: " + bizNode.id + ", boot: " + boot);
                    return;
                }
            }
            // Every child phase must have matched; a matchedCount below the number of children
            // aborts the whole report.
            if (bizNode.matchedCount < bizNode.children.size()) {
                LoggerFactory.getTraceLogger().error(TAG, "Report full link information error, invalid config node, bizNode: " + bizNode.id);
                return;
            }
            // Missing key data defers a blocking call once; on the retry it only logs a warning
            // and the report still goes out.
            if (EnvHelper.isKeyDataAbsent(bizNode)) {
                if (isBlockReport) {
                    LoggerFactory.getTraceLogger().error(TAG, "Report full link information delay 5s, empty key data, bizNode: " + bizNode.id);
                    final ConfigNode backupNode = bizNode.copy();
                    HandlerFactory.getInstance().getHandler().postDelayed(new Runnable() {
                        public final void run() {
                            UeoFullLinkOperator.this.reportFullLinkInformation(backupNode, false);
                        }
                    }, 5000L);
                    return;
                } else {
                    LoggerFactory.getTraceLogger().warn(TAG, "Report full link information but absent key data, bizNode: " + bizNode.id);
                }
            }
            // One bad phase aborts everything, since this is a return and not a continue. Both
            // times must be positive and start must be below end, so start 100 with end 100 is
            // rejected.
            for (ConfigNode phaseNode: bizNode.children) {
                if (phaseNode.startTime <= 0 || phaseNode.endTime <= 0 || phaseNode.startTime >= phaseNode.endTime) {
                    LoggerFactory.getTraceLogger().error(TAG, "Skip report full link information because of invalid data, appId: " + phaseNode.id + ", startTime: " + phaseNode.startTime + ", endTime: " + phaseNode.endTime);
                    return;
                }
            }

            Behavor behavor = new Behavor();
            behavor.setBehaviourPro(MDAP_BIZ_TYPE);
            behavor.setSeedID(MDAP_BIZ_TYPE);
            behavor.setParam1(bizNode.id);
            // Example: phases a (100 to 150) and b (200 to 230) give sumCost 80 and param3
            // "a:50#b:30", with '#' only between entries.
            long sumCost = 0;
            StringBuilder param3Builder = new StringBuilder();
            boolean isFirst = true;
            for (ConfigNode phaseNode : bizNode.children) {
                sumCost += phaseNode.endTime - phaseNode.startTime;
                if (isFirst) {
                    isFirst = false;
                } else {
                    param3Builder.append('#');
                }
                param3Builder.append(phaseNode.id).append(':').append(phaseNode.endTime - phaseNode.startTime);

                StringBuilder phaseNodeBuilder = new StringBuilder();
                // Detail format is "id:start+end+info", with '-' before end for exterior phases,
                // so "a:100+-150+x".
                phaseNodeBuilder.append(phaseNode.id).append(':').append(phaseNode.startTime).append('+');
                if (phaseNode.isExterior) {
                    phaseNodeBuilder.append('-');
                }
                phaseNodeBuilder.append(phaseNode.endTime).append('+').append(phaseNode.info);
                // Only the first child of a phase is considered, and only if its timer stopped. It
                // is appended as "#a_cid:start+end+info" with the same '-' rule.
                if (!phaseNode.children.isEmpty()) {
                    ConfigNode cityNode = phaseNode.children.get(0);
                    if (cityNode.status == ConfigNode.NodeStatus.TIME_STOP) {
                        phaseNodeBuilder.append('#').append(phaseNode.id).append('_')
                                .append(cityNode.id).append(':');
                        phaseNodeBuilder.append(cityNode.startTime).append('+');
                        if (cityNode.isExterior) {
                            phaseNodeBuilder.append('-');
                        }
                        phaseNodeBuilder.append(cityNode.endTime).append('+').append(cityNode.info);
                    }
                }
                // Each extra is appended as "#key:value" after the phase and city parts.
                if (phaseNode.extras != null && !phaseNode.extras.isEmpty()) {
                    for (Map.Entry<String, String> entry : phaseNode.extras.entrySet()) {
                        phaseNodeBuilder.append('#').append(entry.getKey())
                                .append(':').append(entry.getValue());
                    }
                }
                behavor.addExtParam(phaseNode.id, phaseNodeBuilder.toString());

                // Biz points become a separate ext param named phase id plus "_biz", added only
                // when at least one entry produced output.
                Map<String, Map<String, String>> bizAtlas = phaseNode.bizPoints;
                if (bizAtlas != null && !bizAtlas.isEmpty()) {
                    StringBuilder atlasBuilder = new StringBuilder();
                    for (Map.Entry<String, Map<String, String>> entry : bizAtlas.entrySet()) {
                        if (entry.getValue() == null || entry.getValue().isEmpty()) {
                            continue;
                        }
                        // remove takes "__cost__" out of the inner map itself. Entries that are
                        // null, empty or lack a cost are skipped entirely.
                        String costValue = entry.getValue().remove("__cost__");
                        if (TextUtils.isEmpty(costValue)) {
                            continue;
                        }
                        // Each entry renders as "key:cost", then "$point:value" for each remaining
                        // point, then '#'. So {"load": {"__cost__":"20","s":"1"}} yields
                        // "load:20$s:1#".
                        atlasBuilder.append(entry.getKey()).append(':')
                                .append(costValue);
                        if (entry.getValue().isEmpty()) {
                            atlasBuilder.append("#");
                        } else {
                            for (Map.Entry<String, String> point : entry.getValue().entrySet()) {
                                atlasBuilder.append('$')
                                        .append(point.getKey()).append(':')
                                        .append(point.getValue());
                            }
                            atlasBuilder.append("#");
                        }
                    }
                    // Every written entry ends in '#', so dropping the last character removes just
                    // the trailing separator.
                    int atlasLen = atlasBuilder.length();
                    if (atlasLen > 0) {
                        atlasBuilder.deleteCharAt(atlasLen - 1);
                        behavor.addExtParam(phaseNode.id + "_biz", atlasBuilder.toString());
                    }
                }
            }
            // A single phase with a custom cost reports that string as param2; otherwise param2 is
            // the summed duration.
            if (bizNode.children.size() == 1 && bizNode.children.get(0).hasCustomCost) {
                behavor.setParam2(bizNode.children.get(0).customCost);
            } else {
                behavor.setParam2(String.valueOf(sumCost));
            }
            behavor.setParam3(param3Builder.toString());
            // Important nodes are logged at level 3, all others at level 1.
            behavor.setLoggerLevel(bizNode.isImportant ? 3 : 1);
            LoggerFactory.getBehavorLogger().event(null, behavor);
            // The trace log repeats param1, param2, param3 and every ext param, one per line,
            // under the Report tag.
            StringBuilder traceLog = new StringBuilder();
            traceLog.append("Full-link:\n").append(behavor.getParam1()).append('\n')
                    .append(behavor.getParam2()).append('\n').append(behavor.getParam3());
            for (Map.Entry<String, String> ext : behavor.getExtParams().entrySet()) {
                traceLog.append('\n').append(ext.getKey()).append(" = ").append(ext.getValue());
            }
            LoggerFactory.getTraceLogger().info(REPORT_TAG, traceLog.toString());
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "Report full link information error", e);
        }
    }

}
