/*
 * Applies a biz-ready time for one app id to the current app step of each open business node. The
 * given timestamp becomes the step's end time. This happens only for the last reached child whose
 * id equals the app id and which is not frozen, cleared, already ready or stopped above level 10.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

public class ApiBizReadyRunnable extends TimeStamperRunnable {
    private String appId;

    public ApiBizReadyRunnable(String appId, long timestamp) {
        super(timestamp);
        this.appId = appId;
    }

    @Override
    public void handleTimestamp(long timestamp) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        List<ConfigNode> bizList = UeoFullLinkOperator.getInstance().getBizConfigNodes();
        if (bizList == null) {
            return;
        }
        for (ConfigNode bizNode : bizList) {
            // 更新相应BizNode的APP状态
            try {
                if (bizNode.children.isEmpty()) {
                    continue;
                }

                // Each node is handled in its own try, so a failure on one node, a null entry
                // included, does not stop the others.
                updateNodeEndTime(appId, timestamp, bizNode);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("UeoFullLink", e);
            }
        }
    }

    private static void updateNodeEndTime(String appId, long timestamp, ConfigNode bizNode) {
        // 还在进行中
        if (bizNode.status != ConfigNode.NodeStatus.OPEN) {
            return;
        }

        // 判断appId是否相等，如果不相等就不处理
        int lastNodeIndex = bizNode.reachedCount - 1;
        // The current step is children[reachedCount - 1]. A reachedCount of 0, or one beyond the
        // child count, leaves nothing to update.
        if (lastNodeIndex < 0 || lastNodeIndex >= bizNode.children.size()) {
            return;
        }

        ConfigNode appNode = bizNode.children.get(lastNodeIndex);
        if ( !appNode.id.equals(appId)) {
            return;
        }

        // 结束状态的不处理
        if (appNode.status == ConfigNode.NodeStatus.FREEZE
                || appNode.status == ConfigNode.NodeStatus.CLEAR) {
            return;
        }

        if (appNode.bizReady) {
            return;
        }

        if (appNode.stopLevel > 10) {
            // 已经结束
            return;
        }

        try {
            // 记录API BizReady
            if (appNode.closed) {
                appNode.abnormal = true;
            }
            LoggerFactory.getTraceLogger().info("UeoFullLink", "ApiBizReady, bizNode: " + bizNode.id + ", appId: " + appNode.id + ", startTime: " + appNode.startTime + ", endTime: " + timestamp + ", old endTime: " + appNode.endTime);

            // Overwrites any earlier end time; the old value appears only in the log line above.
            appNode.endTime  = timestamp;
            appNode.bizReady  = true;
            appNode.status = ConfigNode.NodeStatus.TIME_STOP;
            // Setting bizReady makes later calls for this step return early, so only the first
            // readiness time is kept.
            appNode.stopLevel = 10;
        } finally {
            // Runs after the update even if a write above throws, recording the environment for
            // this step.
            EnvHelper.recordEnv(appNode);
        }
    }
}
