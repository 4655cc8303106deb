/*
 * Holds the timestamps for one tracked task and turns them into a report. calculate logs the queue
 * delay (runTime − submitTime) and the run cost (endTime − runTime), and passes both to the
 * TaskDiagnosisManager listener if one is set. It skips the report when the task was submitted
 * more than once. For example, submit at 100, run at 130 and end at 180 give a delay of 30 and a
 * cost of 50.
 */
package com.alipay.mobile.framework.aop;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.pipeline.ITaskListener;
import com.alipay.mobile.framework.pipeline.TaskDiagnosisManager;

public class RunningCapsule {

    public int coloringCount;

    public boolean doubleSubmit;

    public long delayTime;

    public long submitTime;

    public long runTime;

    public long endTime;
    public String taskName;

    public void calculate () {
        if(!doubleSubmit) {
            long delay = runTime - submitTime;
            long costTime = endTime - runTime;
            LoggerFactory.getTraceLogger().info("CaptainY","delay time = " + delay + ", cost time = " + costTime + " -- " + taskName);
            ITaskListener taskListener = TaskDiagnosisManager.getTaskListener();
            if(taskListener != null) {
                taskListener.onTaskFinish(delay,costTime,taskName, Thread.currentThread().getName());
            }
        }
        // A later start on this capsule then measures its delay from this end rather than from the
        // original submission.
        submitTime = endTime;
    }
}
