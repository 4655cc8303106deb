/*
 * Treats a page onCreate as a cold start for the active app of each open business chain. The app
 * id is first adjusted with the page name through FLUtils. A matching app that is still in
 * TIME_START and not yet created is marked created and not hot-started. It then gets the link id
 * as its refer id and a new page child carrying the page name and this timestamp. An app that is
 * already created is skipped, and one that is not in TIME_START is flagged abnormal.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.FLUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

/**
 * Process page onCreate event
 */
public class OnCreateRunnable extends TimeStamperRunnable {

    private String appId;
    private String pageName;
    private String linkId;

    public OnCreateRunnable(String targetAppId, String pageName, long currentTimeMillis, String linkId){
        super(currentTimeMillis);
        this.appId = targetAppId;
        this.pageName = pageName;
        this.linkId = linkId;
    }

    @Override
    public final void handleTimestamp(long currentTimeMillis) {

        List<ConfigNode> configList = UeoFullLinkOperator.getInstance().getBizConfigNodes();
        if (configList == null || configList.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        // The field is replaced by the adjusted id, and every chain in the loop compares against
        // that adjusted id.
        appId = FLUtils.getFixedAppId(pageName, appId);
        for (ConfigNode configNode : configList) {
            try {
                if (configNode.status != ConfigNode.NodeStatus.OPEN) {
                    continue;
                }
                // The active app is children[currentIndex - 1], so a chain with currentIndex 0 has
                // no active app and is skipped.
                int chainIndex = configNode.currentIndex - 1;
                if (chainIndex < 0 || chainIndex >= configNode.children.size()) {
                    continue;
                }
                ConfigNode appLayer = configNode.children.get(chainIndex);
                // The created flag makes only the first onCreate of the app count for that chain.
                if (!appId.equals(appLayer.id) || appLayer.created) {
                    continue;
                }

                // cold start
                if (appLayer.status != ConfigNode.NodeStatus.TIME_START) {
                    // The app stays uncreated here, so a later onCreate is checked again.
                    appLayer.abnormal = true;
                    continue;
                }
                appLayer.created = true;
                appLayer.hotStart = false;
                LoggerFactory.getTraceLogger().info("UeoFullLink",
                    "OnCreateRunnable, bizNode: " + configNode.id + ", appId: " + appLayer.id + ", cold start");

                // A null linkId is stored as the text "null", because String.valueOf is applied to
                // it.
                EnvHelper.putEnv(appLayer, "__fltReferId__", String.valueOf(linkId), true);

                // The page added here must be the app's first and only page, because the load and
                // ready handlers require exactly one PAGE child. If pages already exist, the app
                // is flagged abnormal and no page is added.
                if (appLayer.children.isEmpty()) {
                    ConfigNode pageLayer = new ConfigNode();
                    pageLayer.id = pageName;
                    pageLayer.level = ConfigNode.NodeLevel.PAGE;
                    pageLayer.startTime = currentTimeMillis;
                    pageLayer.status = ConfigNode.NodeStatus.TIME_START;
                    pageLayer.created = true;
                    pageLayer.hotStart = false;
                    appLayer.children.add(pageLayer);
                } else {
                    appLayer.abnormal = true;
                    LoggerFactory.getTraceLogger().error(
                        "UeoFullLink",
                        "OnCreateRunnable, appNode must be first page, bizNode: " + configNode.id + ", appId: "
                                + appLayer.id + ", pageSize: " + appLayer.children.size());
                }
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("UeoFullLink", t);
            }
        }
    }

}
