/*
 * Records the onLoad of an H5 page against the full-link business chains. The event time, the
 * page's appId, its start time and the activity's simple class name are read once, and then every
 * business node uses them. For each open business node, the code finds the app node the chain
 * currently points to. If that app has the page's appId and has finished its global layout, it
 * gets an end time, is marked h5Loaded and is stopped at level 5. Its single page child is then
 * stopped the same way when the activity name matches, and the app's env is committed in a finally
 * block.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.app.Activity;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.List;

/**
 * H5 page onLoad event
 */
public class H5PageLoadRunnable extends H5EventRunnable {

    public H5PageLoadRunnable(long currentTimeMillis, H5Event event, H5BridgeContext bridge) {
        super(currentTimeMillis, event, bridge);
    }

    @Override
    public final void handlePageLoad(long currentTimeMillis, H5Event event) {
        // Without the business config list there is nothing to match, so the call returns before
        // any parsing.
        List<ConfigNode> bizNodeList = UeoFullLinkOperator.getInstance().getBizConfigNodes();
        if (bizNodeList == null) {
            return;
        }
        // -1 means no page start time. It stays -1 if the target is not an H5Page or parsing
        // throws, and then h5FinishTime is left untouched further down.
        long availableTimestamp = -1;
        String appId = null;
        String pageId = null;
        // Parse failures are logged and swallowed, so appId or pageId may stay null. A null appId
        // fails every appNode.id.equals check, so the loop then stamps nothing.
        try {
            // The event time and the page start time go through the same normalization before
            // either is stored on a node.
            currentTimeMillis = EnvHelper.normalizeTime(currentTimeMillis);
            if (event.getTarget() instanceof H5Page) {
                H5Page h5Page = (H5Page) event.getTarget();
                if (h5Page.getParams() != null) {
                    appId = H5Utils.getString(h5Page.getParams(), "appId");
                }
                availableTimestamp = EnvHelper.normalizeTime(h5Page.getPageData().getStart());
            }
            Activity activity = event.getActivity();
            if (activity != null) {
                // The activity's simple class name serves as the page id and is later compared
                // with the page node's id.
                pageId = activity.getClass().getSimpleName();
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("UeoFullLink", "H5PageLoad, fail to parse availableTime. " + t);
        }

        for (ConfigNode bizNode : bizNodeList) {
            try {
                if (bizNode.status != ConfigNode.NodeStatus.OPEN) {
                    continue;
                }
                // The active app node sits at currentIndex - 1. For example, currentIndex 2
                // selects children[1], while currentIndex 0 gives -1 and the node is skipped.
                int chainIndex = bizNode.currentIndex - 1;
                if (chainIndex < 0 || chainIndex >= bizNode.children.size()) {
                    continue;
                }
                final ConfigNode appNode = bizNode.children.get(chainIndex);

                // The app is stamped only if all of these hold: it is the page's app, it is not
                // frozen or cleared, its global layout is done, it is not already h5Loaded, and no
                // stop above level 5 has happened. Native ready stops at level 10, so its stop is
                // never overwritten here.
                if (!appNode.id.equals(appId) || appNode.status == ConfigNode.NodeStatus.FREEZE
                        || appNode.status == ConfigNode.NodeStatus.CLEAR
                        || !appNode.globalLayoutDone || appNode.h5Loaded || appNode.stopLevel > 5) {
                    continue;
                }
                // A pending abnormalOnStop flag turns into abnormal at the moment the node is
                // actually stopped.
                if (appNode.abnormalOnStop) {
                    appNode.abnormal = true;
                }
                try {
                    LoggerFactory.getTraceLogger().info("UeoFullLink",
                            "H5PageLoad, bizNode: " + bizNode.id + ", appId: " + appNode.id + ", startTime: "
                                    + appNode.startTime + ", endTime: " + currentTimeMillis + ", old endTime: " + appNode.endTime);
                    // Level 5 is low enough that a later native-ready stop at level 10 can still
                    // overwrite this end time. The h5Loaded flag blocks a second H5 load.
                    appNode.endTime = currentTimeMillis;
                    appNode.h5Loaded = true;
                    appNode.status = ConfigNode.NodeStatus.TIME_STOP;
                    appNode.stopLevel = 5;
                    // The page's own start time is kept as h5FinishTime only the first time. A
                    // later value is logged and dropped, so the first value wins.
                    if (availableTimestamp != -1) {
                        if (appNode.h5FinishTime == -1) {
                            appNode.h5FinishTime = availableTimestamp;
                        } else {
                            LoggerFactory.getTraceLogger().error(
                                    "UeoFullLink",
                                    "H5PageLoad, h5-framework finish time has been existed, bizNode: " + bizNode.id
                                            + ", appNode: " + appNode.id + ", status: " + appNode.status + ", existTimestamp: "
                                            + appNode.h5FinishTime + ", currentTimestamp: " + availableTimestamp);
                        }
                    }

                    // The app must hold exactly one page child. Otherwise it is marked abnormal
                    // and the page step is skipped, but the finally block still commits its env.
                    if (appNode.children.size() != 1) {
                        appNode.abnormal = true;
                        LoggerFactory.getTraceLogger().error(
                                "UeoFullLink",
                                "H5PageLoad, invalid pageSize, bizNode: " + bizNode.id + ", appNode: " + appNode.id
                                        + ", pageSize: " + appNode.children.size());
                        continue;
                    }
                    ConfigNode defaultLayer = appNode.children.get(0);
                    if (defaultLayer.level != ConfigNode.NodeLevel.PAGE) {
                        appNode.abnormal = true;
                        LoggerFactory.getTraceLogger().error(
                                "UeoFullLink",
                                "H5PageLoad, invalid nodeLevel, bizNode: " + bizNode.id + ", appNode: " + appNode.id
                                        + ", pageNode: " + defaultLayer.id + ", pageLevel: " + defaultLayer.level);
                        continue;
                    }

                    // The page child is stopped only if the activity name equals its id and it has
                    // not been stamped yet. A null or different pageId marks the page abnormal
                    // without stopping it.
                    if (pageId != null && pageId.equals(defaultLayer.id)) {
                        if (!defaultLayer.h5Loaded) {
                            if (defaultLayer.abnormalOnStop) {
                                defaultLayer.abnormal = true;
                            }
                            defaultLayer.stopLevel = 5;
                            defaultLayer.h5Loaded = true;
                            defaultLayer.endTime = currentTimeMillis;
                            defaultLayer.status = ConfigNode.NodeStatus.TIME_STOP;
                        }
                    } else {
                        defaultLayer.abnormal = true;
                        LoggerFactory.getTraceLogger().error("UeoFullLink",
                                "H5PageLoad, invalid pageId, oldId: " + defaultLayer.id + ", newId: " + pageId);
                    }
                } finally {
                    // Runs on every exit from the inner try, including the continue paths, so the
                    // app node's env is committed after its fields change.
                    EnvHelper.commitEnv(appNode);
                }
            } catch (Throwable t) {
                // Errors are contained per business node, so one bad node does not stop the
                // others.
                LoggerFactory.getTraceLogger().error("UeoFullLink", t);
            }
        }
    }

}
