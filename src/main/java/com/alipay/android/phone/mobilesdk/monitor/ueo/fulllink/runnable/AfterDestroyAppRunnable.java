/*
 * Handles the AFTER_DESTROY_APP point on the handler and closes out any open business node whose
 * final step is the destroyed app. For each open node it marks the reached children as passed. If
 * every child has been reached and the last child's id matches, it reports the node when complete
 * and then resets or clears it.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.FLUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

public class AfterDestroyAppRunnable extends PointCutRunnable{
    public AfterDestroyAppRunnable(long timestamp, String name, Object target, Object[] args) {
        super(timestamp, name, target, args);
    }

    @Override
    public void handlePointCut(long timestamp, Object target, Object[] args) {
        try {
            // A null app id throws only when a node reaches the last-child comparison; the outer
            // catch then ends the loop for all remaining nodes.
            String appId = (String)args[1];
            List<ConfigNode> bizList = UeoFullLinkOperator.getInstance().getBizConfigNodes();
            if (bizList == null || bizList.isEmpty()) {
                return;
            }
            for (ConfigNode bizNode : bizList) {
                if (bizNode == null || bizNode.children.isEmpty()
                        || bizNode.status != ConfigNode.NodeStatus.OPEN) {
                    continue;
                }

                // 标记已完成的节点
                markPassedNodes(bizNode);

                // 如果业务节点尚未结束
                if ( !bizNode.finished && bizNode.reachedCount >= bizNode.children.size()) {
                    // 结尾节点
                    int index = bizNode.children.size() - 1;
                    // Example: with children [A, B, C], reachedCount 3 and destroyed app C, the
                    // node is reported here; destroying B does nothing.
                    if (index >= 0 && appId.equals(bizNode.children.get(index).id)) {
                        // 上报
                        if (FLUtils.isBizNodeComplete(bizNode)) {
                            UeoFullLinkOperator.getInstance().reportFullLinkInformation(bizNode, true);
                        } else {
                            LoggerFactory.getTraceLogger().info("UeoFullLink", "BizNode is not complete and discard it, nodeId: " + bizNode.id);
                        }

                        // 更新节点状态
                        if ("20000001".equals(bizNode.children.get(0).id)) {
                            bizNode.reset();
                        } else {
                            bizNode.clear();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink", e);
        }
    }

    /**
     * 标记已完成的节点
     */
    private static void markPassedNodes(ConfigNode bizNode) {
        // Marks the first min(reachedCount, children.size()) children, so a reachedCount of 5 with
        // 3 children marks all 3.
        for (int index = 0; index < bizNode.children.size() && index < bizNode.reachedCount; index++) {
            ConfigNode appNode = bizNode.children.get(index);
            if (appNode != null) {
                appNode.passed = true;
            }
        }
    }
}
