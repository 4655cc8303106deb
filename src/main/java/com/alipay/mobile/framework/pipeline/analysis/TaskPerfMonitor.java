/*
 * Collects sampled task-run capsules and attaches them to the client monitor's next report. A
 * preference flag read once when the singleton is built gates everything. When it is on, the
 * constructor registers a listener whose pre-report hook drains the pending list under the
 * instance lock, joins the capsules' string forms with ">" and attaches the result as a linked
 * extra param. When it is off, the constructor only logs. enable decides per task whether to
 * sample it, and addTaskToReport queues at most 50 capsules between reports.
 */
package com.alipay.mobile.framework.pipeline.analysis;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.aop.RunningCapsule;
import com.alipay.mobile.monitor.api.ClientMonitorAgent;

import java.util.LinkedList;
import java.util.List;

public class TaskPerfMonitor {

    /**
     * Shared by addTaskToReport and the report listener, which both touch it only while holding
     * this instance's lock.
     */
    private List<RunningCapsule> pendingCapsules = new LinkedList<>();
    /**
     * Field initializers run before the constructor body, so this is already set when the
     * constructor checks it; only the exact value "yes" enables reporting, and a missing key
     * counts as "no".
     */
    private boolean reportEnabled = "yes".equals(PreferenceManager.getDefaultSharedPreferences(LoggerFactory.getLogContext().getApplicationContext()).getString("enable_task_perf_report", "no"));

    /**
     * The JVM initializes this holder once, on the first getInstance call, so only one monitor is
     * ever built.
     */
    private static class Singleton {
        private static TaskPerfMonitor instance = new TaskPerfMonitor();
    }

    public static TaskPerfMonitor getInstance() {
        return TaskPerfMonitor.Singleton.instance;
    }

    private TaskPerfMonitor() {
        if (reportEnabled) {
            ClientMonitorAgent.addReportListener(new ClientMonitorAgent.IReportListener() {

                @Override
                public void onBeforeReport() {
                    try {
                        List<RunningCapsule> capsuleList;
                        synchronized (TaskPerfMonitor.this) {
                            // Copying and clearing under the lock lets addTaskToReport keep
                            // queuing while the string is built outside it.
                            capsuleList = new LinkedList<>(pendingCapsules);
                            pendingCapsules.clear();
                        }
                        if (!capsuleList.isEmpty()) {
                            StringBuilder builder = new StringBuilder();
                            for (RunningCapsule capsule : capsuleList) {
                                builder.append(capsule).append(">");
                            }
                            // Drops the trailing separator, e.g. "A>B>" becomes "A>B"; the list is
                            // non-empty here, so the builder is never empty.
                            builder.deleteCharAt(builder.length() - 1);
                            ClientMonitorAgent.putLinkedExtParam("TaskPerfMonitor", builder.toString());
                            LoggerFactory.getTraceLogger().info("TaskPerfMonitor", "report "+ capsuleList.size() +" tasks");
                        }
                    } catch (Throwable throwable) {
                    }
                }

                @Override
                public void onAfterReport() {

                }
            });
        } else {
            LoggerFactory.getTraceLogger().info("TaskPerfMonitor", "enable_task_perf_report is no");
        }
    }

    boolean enable(String priority) {
        if (TextUtils.isEmpty(priority)) {
            return false;
        }
        if (!reportEnabled) {
            return false;
        }
        if ("URGENT_DISPLAY".equals(priority) || "URGENT_HOME_PAGE".equals(priority)) {
            // Clock-based sampling: urgent priorities pass when the last digit of the millisecond
            // time is 0 to 2 (about 30%). Others pass when the last two digits are 00 to 02 (about
            // 3%). For example, 1234567892 passes as urgent (2 < 3) but not otherwise (92 >= 3).
            return System.currentTimeMillis() % 10 < 3;
        }
        return System.currentTimeMillis() % 100 < 3;
    }

    synchronized void addTaskToReport(RunningCapsule task) {
        if (!reportEnabled) {
            return;
        }
        // Once 50 capsules are pending, new ones are dropped until the next report drains the
        // list; older entries are kept.
        if (pendingCapsules.size() >= 50) {
            return;
        }
        pendingCapsules.add(task);
    }

}
