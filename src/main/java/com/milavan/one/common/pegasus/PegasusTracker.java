package com.milavan.one.common.pegasus;

import android.text.TextUtils;

import com.milavan.android.log.CNLog;

/**
 * Flow tracking: a flow id groups the actions a user takes in one job; each action, and each
 * error, is written to the log with its flow, page or action id, server link and extra text.
 */
public class PegasusTracker {

    private static final String TAG = "Pegasus";

    private static String currentFlowId;

    /** Starts a new flow; later actions without their own flow id belong to it. */
    public static synchronized void newFlow(String flowId) {
        currentFlowId = flowId;
        CNLog.i(TAG, "flow=" + flowId + " new");
    }

    public static void action(String actionId, String page) {
        action(actionId, page, null, null);
    }

    public static void action(String actionId, String page, String serverLink, String extra) {
        track(currentFlowId(), actionId + "@" + page, serverLink, extra);
    }

    public static void actionWithError(String actionId, String page, String errorCode, String errorMsg, Throwable error) {
        String flowId = currentFlowId();
        CNLog.e(TAG, line(flowId, actionId + "@" + page, null, errorMsg) + " errorCode=" + errorCode
                + (error == null ? "" : " error=" + error));
    }

    public static void track(String flowId, String actionId, String serverLink, String extra) {
        CNLog.i(TAG, line(flowId, actionId, serverLink, extra));
    }

    public static void track(String flowId, String actionId, String errorCode, Exception error, String serverLink) {
        CNLog.e(TAG, line(flowId, actionId, serverLink, null) + " errorCode=" + errorCode
                + (error == null ? "" : " error=" + error));
    }

    private static synchronized String currentFlowId() {
        return currentFlowId;
    }

    private static String line(String flowId, String actionId, String serverLink, String extra) {
        StringBuilder sb = new StringBuilder();
        sb.append("flow=").append(flowId).append(" action=").append(actionId);
        if (!TextUtils.isEmpty(serverLink)) {
            sb.append(" link=").append(serverLink);
        }
        if (!TextUtils.isEmpty(extra)) {
            sb.append(" extra=").append(extra);
        }
        return sb.toString();
    }
}
