/*
 * Handles an H5 page's biz-ready event for the current app step of each open business node. It
 * first extracts three values: the app id from the page parameters, an optional availableTime that
 * replaces the event timestamp, and the activity's simple class name as the page id. Each matching
 * step that has H5 biz-ready enabled is stopped at that time. Its single PAGE child is stopped too
 * when the page id matches; otherwise the step or page is flagged abnormal. The environment is
 * recorded for every step that reaches the update.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.List;

public class H5BizReadyRunnable extends H5EventRunnable {
    public H5BizReadyRunnable(long timestamp, H5Event event, H5BridgeContext context) {
        super(timestamp, event, context);
    }

    @Override
    public void handleH5Event(long timestamp, H5Event event) {
        List<ConfigNode> bizList = UeoFullLinkOperator.getInstance().getBizConfigNodes();
        if (bizList == null) {
            return;
        }

        // 相关参数提取
        String pageId = null;
        String appId = null;
        // Fields are read in order inside one try. If parsing availableTime throws, the app id is
        // kept but the page id stays null, so a matching step is still stopped but its page is
        // flagged abnormal.
        try {
            // appId
            if (event.getTarget() instanceof H5Page) {
                H5Page h5Page = (H5Page)event.getTarget();
                if (h5Page.getParams() != null) {
                    appId = H5Utils.getString(h5Page.getParams(), "appId");
                }
            }

            // 读条补偿
            String availableTime = event.getParam().getString("availableTime");
            if (!TextUtils.isEmpty(availableTime)) {
                // availableTime is parsed as a long and converted with
                // EnvHelper.toElapsedRealtime, replacing the event time; an empty value keeps the
                // event time.
                timestamp = EnvHelper.toElapsedRealtime(Long.parseLong(availableTime));
            }

            // Activity
            Activity activity = event.getActivity();
            if (activity != null) {
                pageId = activity.getClass().getSimpleName();
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink", "H5BizReady, fail to parse availableTime. " + e);
        }

        for (ConfigNode bizNode : bizList) {
            // 更新相应BizNode的APP状态
            try {
                if (bizNode.status != ConfigNode.NodeStatus.OPEN) {
                    continue;
                }

                // Only the last reached child, children[reachedCount - 1], is considered; a
                // reachedCount of 0 skips the node.
                int lastNodeIndex = bizNode.reachedCount - 1;
                if (lastNodeIndex < 0 || lastNodeIndex >= bizNode.children.size()) {
                    continue;
                }

                ConfigNode appNode = bizNode.children.get(lastNodeIndex);
                // appId不一致的不响应
                if ( !appNode.id.equals(appId)) {
                    continue;
                }

                // 结束状态的不响应
                if (appNode.status == ConfigNode.NodeStatus.FREEZE
                        || appNode.status == ConfigNode.NodeStatus.CLEAR) {
                    continue;
                }

                // Steps without h5BizReadyEnabled are left untouched by this event.
                if ( !appNode.h5BizReadyEnabled) {
                    continue;
                }

                // 已完成的状态下不响应
                if (appNode.bizReady) {
                    continue;
                }

                // 设置大于10的状态下不响应
                if (appNode.stopLevel > 10) {
                    continue;
                }

                try {
                    // 记录API BizReady
                    if (appNode.closed) {
                        appNode.abnormal = true;
                    }

                    LoggerFactory.getTraceLogger().info("UeoFullLink", "H5BizReady, bizNode: " + bizNode.id + ", appId: " + appNode.id + ", startTime: " + appNode.startTime + ", endTime: " + timestamp + ", old endTime: " + appNode.endTime);

                    // The step is stopped before the page checks, so it keeps the new end time
                    // even when its page turns out to be invalid.
                    appNode.endTime  = timestamp;
                    appNode.bizReady  = true;
                    appNode.status = ConfigNode.NodeStatus.TIME_STOP;
                    appNode.stopLevel = 10;

                    // 记录页面信息
                    if (appNode.children.size() != 1) {
                        appNode.abnormal = true;
                        LoggerFactory.getTraceLogger().error("UeoFullLink", "H5BizReady, invalid pageSize, bizNode: " + bizNode.id + ", appNode: " + appNode.id + ", pageSize: " + appNode.children.size());
                        continue;
                    }
                    ConfigNode pageNode = appNode.children.get(0);

                    if (pageNode.level != ConfigNode.NodeLevel.PAGE) {
                        // 类型不符合
                        appNode.abnormal = true;
                        LoggerFactory.getTraceLogger().error("UeoFullLink", "H5BizReady, invalid nodeLevel, bizNode: " + bizNode.id + ", appNode: " + appNode.id + ", pageNode: " + pageNode.id + ", pageLevel: " + pageNode.level);
                        continue;
                    }

                    // A null page id, as when the activity is missing, fails this check and flags
                    // the page abnormal.
                    if (pageId != null && pageId.equals(pageNode.id)) {
                        // A page that is already ready keeps its first end time, while the step's
                        // time is still replaced.
                        if (!pageNode.bizReady) {
                            // 记录API BizReady
                            if (pageNode.closed) {
                                pageNode.abnormal = true;
                            }

                            pageNode.stopLevel = 10;
                            pageNode.bizReady = true;
                            pageNode.endTime = timestamp;
                            // 状态处理
                            pageNode.status = ConfigNode.NodeStatus.TIME_STOP;
                        }
                    } else {
                        pageNode.abnormal = true;
                        LoggerFactory.getTraceLogger().error("UeoFullLink", "H5BizReady, invalid pageId, oldId: " + pageNode.id + ", newId: " + pageId);
                    }
                } finally {
                    // Runs for every step that got past the guards, including those left through
                    // continue.
                    EnvHelper.recordEnv(appNode);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("UeoFullLink", e);
            }
        }
    }
}
