/*
 * Records, on the handler, when the framework finished loading for an app's current step in each
 * open business node. The value stored is args[0] read as a long, not the handler timestamp. It
 * lands only in the last reached child whose id equals the app id. A step not yet in TIME_START is
 * flagged abnormal instead, and a step that already holds a finish time keeps its first value.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.MicroApplication;

import java.util.List;

/**
 * 框架初始化完成
 */
public class FrameworkFinishedRunnable extends PointCutRunnable{
    public FrameworkFinishedRunnable(long timestamp, String name, Object target, Object[] args) {
        super(timestamp, name, target, args);
    }

    @Override
    public void handlePointCut(long timestamp, Object target, Object[] args) {
        try {
            // args[0] must be a boxed Long; any other type throws a ClassCastException, which the
            // outer catch logs before any node is touched.
            long nativeLoadMs = (long) args[0];
            String appId = null;
            // Only a MicroApplication gives an app id; a String app id in args[1] leaves it null,
            // and the method logs and returns.
            if (args[1] instanceof MicroApplication) {
                appId = ((MicroApplication)args[1]).getAppId();
            }

            if(TextUtils.isEmpty(appId)) {
                LoggerFactory.getTraceLogger().error("UeoFullLink", "FrameworkFinished, empty appId or keyframeId");
                return;
            }

            List<ConfigNode> bizList = UeoFullLinkOperator.getInstance().getBizConfigNodes();
            if (bizList != null && !bizList.isEmpty()) {
                for (ConfigNode bizNode : bizList) {
                    // 更新相应BizNode的APP状态
                    if (bizNode == null || bizNode.status != ConfigNode.NodeStatus.OPEN) {
                        continue;
                    }

                    // The current step is children[reachedCount - 1]; for a reachedCount of 2 that
                    // is the second child.
                    int lastNodeIndex = bizNode.reachedCount - 1;
                    if (lastNodeIndex < 0 || lastNodeIndex >= bizNode.children.size()) {
                        continue;
                    }
                    ConfigNode appNode = bizNode.children.get(lastNodeIndex);
                    if (appNode == null) {
                        continue;
                    }

                    if (!appId.equals(appNode.id)) {
                        continue;
                    }

                    if (appNode.status != ConfigNode.NodeStatus.TIME_START) {
                        // 尚未正常启动的节点直接置位异常
                        appNode.abnormal = true;
                        LoggerFactory.getTraceLogger().error("UeoFullLink", "FrameworkFinished, invalid appNode status, bizNode: " + bizNode.id + ", appNode: " + appNode.id + ", status: " + appNode.status);
                        continue;
                    }

                    // 结束framework时间
                    if (appNode.frameworkFinishTime == -1) {
                        // -1 marks an unset finish time; once it is set, later events only log and
                        // never overwrite it.
                        appNode.frameworkFinishTime = nativeLoadMs;
                    } else {
                        // 不可能多次触发
                        LoggerFactory.getTraceLogger().error("UeoFullLink", "FrameworkFinished, framework finish time has been existed, bizNode: " + bizNode.id + ", appNode: " + appNode.id + ", status: " + appNode.status + ", existTimestamp: " + appNode.frameworkFinishTime + ", currentTimestamp: " + nativeLoadMs);
                    }
                }
            }

        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink", e);
        }
    }
}
