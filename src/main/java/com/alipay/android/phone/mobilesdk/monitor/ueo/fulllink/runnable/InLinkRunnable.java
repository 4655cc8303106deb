/*
 * Applies an env update to app nodes of open business chains, chosen by appId and by mode. Modes 0
 * and 3 act only on the chain's currently active app. Modes 1 and 2 search all apps from the last
 * one back and act on the most recent one with the appId. Mode 0 snapshots the key, mode 1
 * snapshots the given value, mode 2 marks the key and mode 3 stores an explicit time. The start
 * time is taken when the runnable is built, not when it runs, so a queued run still refers to the
 * moment of the request.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.InLinkEnvSnapshotor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

/**
 * add in-link env
 */
public class InLinkRunnable implements Runnable {

    private String              appId;
    private String              key;
    private String              value;
    /**
     * elapsedRealtime is time since boot, so this start is on a different clock from wall-clock
     * timestamps.
     */
    private long                startTime;
    /**
     * The short constructor sets this to -1. It is read only in mode 3.
     */
    private long                time;
    /**
     * Only the values 0 to 3 do anything. Any other value makes run visit every chain without
     * changing it.
     */
    private int                 mode;

    /**
     * The snapshotor is handed on only in modes 0 and 1.
     */
    private InLinkEnvSnapshotor snapshotor;

    public InLinkRunnable(String appId, String key, String value, int mode, InLinkEnvSnapshotor snapshotor){
        this(appId, key, value, -1, mode, snapshotor);
    }

    public InLinkRunnable(String appId, String key, String value, long time, int mode, InLinkEnvSnapshotor snapshotor){
        this.appId = appId;
        this.key = key;
        this.value = value;
        this.startTime = SystemClock.elapsedRealtime();
        this.mode = mode;
        this.time = time;
        this.snapshotor = snapshotor;
    }

    @Override
    public void run() {
        try {
            // The value is not checked here, because only mode 1 uses it.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(key)) {
                LoggerFactory.getTraceLogger().error("UeoFullLink", "Process in-link error, empty appId or key");
                return;
            }
            List<ConfigNode> configList = UeoFullLinkOperator.getInstance().getBizConfigNodes();
            if (configList == null || configList.isEmpty()) {
                return;
            }

            for (ConfigNode configNode : configList) {
                if (configNode == null || configNode.status != ConfigNode.NodeStatus.OPEN) {
                    continue;
                }

                // Example: currentIndex 2 selects children[1], and the update applies only if that
                // child's id equals appId.
                if (0 == mode || 3 == mode) {
                    int chainIndex = configNode.currentIndex - 1;
                    if (chainIndex < 0 || chainIndex >= configNode.children.size()) {
                        continue;
                    }
                    ConfigNode appLayer = configNode.children.get(chainIndex);
                    if (appLayer != null && appId.equals(appLayer.id)) {
                        if (0 == mode) {
                            EnvHelper.snapshotEnv(appLayer, key, startTime, snapshotor);
                        } else { // mode 3
                            EnvHelper.putTimeEnv(appLayer, key, time);
                        }
                    }
                } else if (1 == mode || 2 == mode) {
                    if (configNode.children.isEmpty()) {
                        continue;
                    }
                    // reverse traverse
                    for (int i = configNode.children.size() - 1; i >= 0; i--) {
                        ConfigNode appLayer = configNode.children.get(i);
                        if (appLayer != null && appId.equals(appLayer.id)) {
                            if (1 == mode) { // mode 1
                                EnvHelper.snapshotValueEnv(appLayer, key, value, startTime, snapshotor);
                            } else { // mode 2
                                EnvHelper.markEnv(appLayer, key);
                            }
                            break;
                        }
                    }
                }
            }

        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("UeoFullLink", t);
        }

    }
}
