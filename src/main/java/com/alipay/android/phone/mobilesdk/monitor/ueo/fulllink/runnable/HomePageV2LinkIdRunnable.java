/*
 * Writes a home page link id as the refer id (__fltReferId__) into the first app node of every
 * business chain that is not frozen and whose first app has the id 20000001.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

public class HomePageV2LinkIdRunnable extends TimeStamperRunnable {

    /**
     * String.valueOf turns a null linkId into the text "null", so the env entry is written rather
     * than skipped.
     */
    private String linkId;

    public HomePageV2LinkIdRunnable(long currentTimeMillis, String linkId) {
        super(currentTimeMillis);
        this.linkId = linkId;
    }

    @Override
    public final void handleTimestamp(long currentTimeMillis) {
        List<ConfigNode> configList = UeoFullLinkOperator.getInstance().getBizConfigNodes();
        if (configList == null || configList.isEmpty()) {
            return;
        }

        for (ConfigNode configNode : configList) {
            try {
                if (configNode.status == ConfigNode.NodeStatus.FREEZE) {
                    continue;
                }
                // Unlike the other runnables, this reads the first child directly, without
                // checking currentIndex or OPEN status. A node with no children throws here, and
                // the catch below logs it and moves on.
                ConfigNode appNode = configNode.children.get(0);
                if (!"20000001".equals(appNode.id)) {
                    continue;
                }
                LoggerFactory.getTraceLogger().info("UeoFullLink",
                        "HomePageV2LinkIdRunnable, bizNode: " + configNode.id + ", v2LinkId: " + linkId);
                EnvHelper.putEnv(appNode, "__fltReferId__", String.valueOf(linkId), true);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("UeoFullLink", t);
            }
        }
    }

}
