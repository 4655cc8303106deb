/*
 * Fetches pending actions through LogTaskSyncStep for WBasic's unique id and product code. For
 * each PULL_LOG action it uploads logs with the parsed parameters and reports the outcome through
 * LogResultSyncStep with that action's request id.
 */
package com.milavan.wenger_log.tasks;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.nrpf.NRPFResult;
import com.milavan.wenger_base.utils.StringUtil;
import com.milavan.wenger_log.upload.ActionTask;
import com.milavan.wenger_log.upload.LogActionParams;
import com.milavan.wenger_log.upload.LogResultSyncStep;
import com.milavan.wenger_log.upload.LogTaskHelper;
import com.milavan.wenger_log.upload.LogTaskResponse;
import com.milavan.wenger_log.upload.LogTaskSyncStep;

import java.util.List;

public class LogUploadTask extends Task {

    private static final String TAG = "ACTIONLOG|LogUploadTask";

    /**
     * The value is 600000 ms, or ten minutes. The monitor ticks every 60 s and counts up to this
     * value before calling onMonitor.
     */
    private static final int MONITOR_CYCLE = 600000;


    @Override
    public int cycle() {
        return MONITOR_CYCLE;
    }

    @Override
    public void init() {

    }

    @Override
    public void onMonitor() {
        LogTaskSyncStep logTaskSyncStep = new LogTaskSyncStep(WBasic.getUniqueId(), WBasic.getProductCode());
        NRPFResult nrpfTask = logTaskSyncStep.run();
        // A failed sync or a missing payload ends this round, and nothing is retried until the
        // next cycle.
        if (!nrpfTask.isSuccess() || nrpfTask.getData() == null) {
            return;
        }

        // Assumes the payload is a LogTaskResponse. Any other type throws ClassCastException,
        // which the monitor catches and logs.
        List<ActionTask> actions = ((LogTaskResponse) nrpfTask.getData()).result;
        if (actions == null || actions.size() == 0) {
            return;
        }

        for (ActionTask action : actions) {
            WLog.i(TAG, "ACTION: " + action.actionType);
            // Other action types are only logged and otherwise ignored.
            if (StringUtil.equals(action.actionType, "PULL_LOG")) {
                LogActionParams logActionParams = JSON.parseObject(
                        action.actionParams, LogActionParams.class);
                WLog.d(TAG, "logActionParams parsed for request: " + action.requestId);
                boolean isSuccess = LogTaskHelper.uploadLog(logActionParams);

                // The result is reported even when the upload failed, carrying isSuccess so each
                // request gets an answer.
                LogResultSyncStep logResultSyncStep = new LogResultSyncStep(
                        WBasic.getUniqueId(),
                        WBasic.getProductCode(),
                        action.requestId,
                        isSuccess,
                        true);
                NRPFResult nrpfResult = logResultSyncStep.run();
                WLog.i(TAG, "logResult: " + nrpfResult.isSuccess());
            }
        }
    }
}
