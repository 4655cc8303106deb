/*
 * Handles the signal that a native page has shown its content. The ready time and appId come from
 * a Bundle in args[0], with the pointcut time as fallback, and the page id is the target's simple
 * class name. For the app 20000001, every chain that begins with that app is started: the home
 * node is stopped at level 10 and the chain index moves forward. For any other app, the id is
 * adjusted through FLUtils, and the active app of each open chain and its single page child are
 * stamped native ready at level 10. The app's env is then committed in a finally block.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.FLUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

/**
 * Native presentation has come out
 */
public class NativeBizReadyRunnable extends PointCutRunnable {

    public NativeBizReadyRunnable(long currentTimeMillis, String operationType, Object target, Object[] args){
        super(currentTimeMillis, operationType, target, args);
    }

    @Override
    public final void handlePointCut(long currentTimeMillis, Object target, Object[] args) {
        List<ConfigNode> bizNodeList = UeoFullLinkOperator.getInstance().getBizConfigNodes();
        if (bizNodeList == null) {
            return;
        }
        String appId = null;
        try {
            Bundle extParams = (Bundle) args[0];
            if (extParams != null) {
                // A readyTime in the Bundle replaces the pointcut time. Without one, the pointcut
                // time is kept.
                currentTimeMillis = extParams.getLong("readyTime", currentTimeMillis);
                appId = extParams.getString("appId", null);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("UeoFullLink", "NativeBizReady, fail to parse param. " + t);
        }
        // A parse failure or missing appId leaves appId empty, so nothing is recorded.
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        boolean isHomepage = "20000001".equals(appId);
        // The target's class name is both the page id compared with page nodes and an input to the
        // app id adjustment.
        String pageId = target.getClass().getSimpleName();
        String fixedAppId = FLUtils.getFixedAppId(pageId, appId);
        for (ConfigNode bizNode : bizNodeList) {
            try {
                if (bizNode.children.isEmpty()) {
                    continue;
                }
                // For the home app, only the chain start is handled; markNodeReady is not run for
                // that business node.
                if (isHomepage) {
                    handleHomepageReady(bizNode);
                    continue;
                }
                markNodeReady(fixedAppId, currentTimeMillis, pageId, bizNode);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("UeoFullLink", t);
            }
        }
    }

    /**
     * Starts a chain at its home node. Frozen chains and chains whose first app is not 20000001
     * are left alone.
     */
    private static void handleHomepageReady(ConfigNode bizNode) {
        if (bizNode.status == ConfigNode.NodeStatus.FREEZE) {
            return;
        }
        ConfigNode homepageNode = bizNode.children.get(0);
        if (!"20000001".equals(homepageNode.id)) {
            return;
        }
        // A non-reentrant chain that has already moved forward is reset and nothing else is done.
        // A reentrant chain falls through and can start again only if its home node is not yet
        // native ready.
        if (!bizNode.reentrant && bizNode.currentIndex != 0) {
            bizNode.reset();
            return;
        }
        if (homepageNode.nativeReady) {
            return;
        } else {
            // The env is committed first. currentIndex then moves forward, for example from 0 to
            // 1, which makes children[0] (the home node) the active app at currentIndex - 1. The
            // home node is stopped at level 10, and its parent is opened so later events can
            // match.
            EnvHelper.commitEnv(homepageNode);
            bizNode.currentIndex++;
            homepageNode.status = ConfigNode.NodeStatus.TIME_STOP;
            homepageNode.stopLevel = 10;
            homepageNode.nativeReady = true;
            homepageNode.parent.status = ConfigNode.NodeStatus.OPEN;
            if (homepageNode.reentrant) {
                // A reentrant home node gets a new session id on each start: its id, an underscore
                // and the current wall-clock millis.
                homepageNode.sessionId = homepageNode.id + "_" + System.currentTimeMillis();
            }
            LoggerFactory.getTraceLogger().info("UeoFullLink", "Homepage matched, bizNode: " + bizNode.id);
        }
    }

    /**
     * Stamps the chain's active app, and its page child, as native ready when the app matches the
     * adjusted appId.
     */
    private static void markNodeReady(String appId, long currentTimeMillis, String pageId, ConfigNode bizNode) {
        if (bizNode.status != ConfigNode.NodeStatus.OPEN) {
            return;
        }
        int chainIndex = bizNode.currentIndex - 1;
        if (chainIndex < 0 || chainIndex >= bizNode.children.size()) {
            return;
        }

        final ConfigNode appNode = bizNode.children.get(chainIndex);
        if (!appNode.id.equals(appId) || appNode.status == ConfigNode.NodeStatus.FREEZE
                || appNode.status == ConfigNode.NodeStatus.CLEAR) {
            return;
        }
        // Apps for which FLUtils says to ignore global layout are stamped without waiting for it.
        // All other apps must finish global layout first.
        if (FLUtils.ignoreGlobalLayoutEvent(appId)) {
            // Do nothing, run down
        } else if (!appNode.globalLayoutDone) {
            return;
        }
        // A stop above level 10 has already taken precedence. An H5 stop at level 5 does not block
        // this call, so the native end time overwrites the H5 one.
        if (appNode.nativeReady || appNode.stopLevel > 10) {
            return;
        }

        if (appNode.abnormalOnStop) {
            appNode.abnormal = true;
        }
        try {
            LoggerFactory.getTraceLogger()
                         .info("UeoFullLink",
                             "NativeBizReady, bizNode: " + bizNode.id + ", appId: " + appNode.id + ", startTime: "
                                     + appNode.startTime + ", endTime: " + currentTimeMillis + ", old endTime: " + appNode.endTime);

            appNode.endTime = currentTimeMillis;
            appNode.nativeReady = true;
            appNode.status = ConfigNode.NodeStatus.TIME_STOP;
            appNode.stopLevel = 10;

            // The app must hold exactly one page child. Otherwise it is marked abnormal and the
            // page is not stamped, while the finally block still commits the env.
            if (appNode.children.size() != 1) {
                appNode.abnormal = true;
                LoggerFactory.getTraceLogger().error(
                    "UeoFullLink",
                    "NativeBizReady, invalid pageSize, bizNode: " + bizNode.id + ", appNode: " + appNode.id
                            + ", pageSize: " + appNode.children.size());
                return;
            }
            ConfigNode pageNode = appNode.children.get(0);
            if (pageNode.level != ConfigNode.NodeLevel.PAGE) {
                appNode.abnormal = true;
                LoggerFactory.getTraceLogger().error(
                    "UeoFullLink",
                    "NativeBizReady, invalid nodeLevel, bizNode: " + bizNode.id + ", appNode: " + appNode.id
                            + ", pageNode: " + pageNode.id + ", pageLevel: " + pageNode.level);
                return;
            }
            // The page is stopped only if the target's class name equals its id and it is not
            // already native ready. A null or different name marks the page abnormal.
            if (pageId != null && pageId.equals(pageNode.id)) {
                if (!pageNode.nativeReady) {
                    if (pageNode.abnormalOnStop) {
                        pageNode.abnormal = true;
                    }
                    pageNode.stopLevel = 10;
                    pageNode.nativeReady = true;
                    pageNode.endTime = currentTimeMillis;
                    pageNode.status = ConfigNode.NodeStatus.TIME_STOP;
                }
            } else {
                pageNode.abnormal = true;
                LoggerFactory.getTraceLogger().error("UeoFullLink",
                    "NativeBizReady, invalid pageId, oldId: " + pageNode.id + ", newId: " + pageId);
            }
        } finally {
            // Runs on every exit once the app has matched, including the early returns above.
            EnvHelper.commitEnv(appNode);
        }
    }

}
