/*
 * Deprecated component describing a thread pool by its core size, an agreed task count and a task
 * ceiling. The constructor works out the ceiling and sets the starting status to OK.
 * checkThreadHealthy compares a task count given by the caller with the ceiling and with the
 * agreed count. It logs an error when either check trips.
 */
package com.milavan.cabinet.asm.expand;

import com.milavan.cabinet.asm.AppEffect;
import com.milavan.cabinet.asm.LogTagHelper;
import com.milavan.cabinet.asm.base.AsmLogger;
import com.milavan.cabinet.asm.ddd.AppComponent;

import java.util.HashMap;
import java.util.List;

@Deprecated
public class ThreadAppComponent extends AppComponent {

    /**
     * 版本
     */
    private String version;

    /**
     * 核心线程数
     */
    protected int coreSize;

    /**
     * 约定的任务数
     */
    private int taskSize;

    /**
     * 最大任务数
     */
    private int maxTaskSize;

    public ThreadAppComponent(String name,
                              AppEffect effect,
                              List<String> health,
                              int coreSize,
                              int taskSize,
                              String version,
                              int maxSize,
                              String description) {

        super("thread", name, version, effect, health, new HashMap<>(), description);
        this.coreSize = coreSize;
        this.taskSize = taskSize;
        // The ceiling is maxSize unless coreSize exceeds it: coreSize 8 with maxSize 4 gives 9,
        // and coreSize 4 with maxSize 10 gives 10.
        if (coreSize > maxSize) {
            this.maxTaskSize = coreSize + 1;
        } else {
            this.maxTaskSize = maxSize;
        }
        this.status = AppEffect.OK.name();
    }

    public void submitTask(String taskId) {

    }

    public void executeTask(String taskId) {

    }

    public void finishTask(String taskId) {

    }

    public void cancelTask(String taskId) {

    }

    /**
     * A count above maxTaskSize gives UNAVAILABLE and any other count gives OK, so a count equal
     * to the ceiling stays OK.
     */
    public void checkThreadHealthy(int totalCount) {
        String newStatus = this.status;
        if (totalCount > maxTaskSize) {
            newStatus = AppEffect.UNAVAILABLE.name();
        } else {
            newStatus = AppEffect.OK.name();
        }
        // Logs when the computed status differs from the current one, or, if it matches, when the
        // count differs from taskSize. With status OK, a ceiling of 10 and a taskSize of 4, a
        // count of 12 logs UNAVAILABLE and a count of 5 logs OK.
        if (!newStatus.equals(this.status)){
            AsmLogger.error(LogTagHelper.tagOf(ThreadAppComponent.class.getSimpleName()), this.name + ": " + newStatus + "," + totalCount);
        } else {
            if (totalCount != this.taskSize){
                AsmLogger.error(LogTagHelper.tagOf(ThreadAppComponent.class.getSimpleName()), this.name + ": " + newStatus + "," + totalCount);
            }
        }
    }
}
