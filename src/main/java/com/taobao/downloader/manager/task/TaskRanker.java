package com.taobao.downloader.manager.task;

import android.text.TextUtils;

import com.taobao.downloader.manager.TaskManager;
import com.taobao.downloader.util.Log;
import com.taobao.verify.Verifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TaskRanker {

    private TaskSorter taskSorter;

    public List<SingleTask> todownList = new ArrayList<SingleTask>();
    public List<SingleTask> successList = new ArrayList<SingleTask>();
    public List<SingleTask> failList = new ArrayList<SingleTask>();

    /**
     * Cancelled and network-limited entries keep the specific TaskParam with its task, because
     * only some of a task's requests may be affected.
     */
    public List<SingleTaskContext> canceledList = new ArrayList<SingleTaskContext>();
    public List<SingleTaskContext> networkLimitList = new ArrayList<SingleTaskContext>();
    public Set<SingleTask> holdTasks = new HashSet<SingleTask>();
    private DataSource dataSource;

    public TaskRanker(DataSource dataSource) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.dataSource = dataSource;
        this.taskSorter = new TaskSorter();
    }

    /**
     * holdTasks is not cleared, so a held task stays excluded from every rank until it is taken
     * out of the set.
     */
    public void reset() {
        successList.clear();
        failList.clear();
        todownList.clear();
        canceledList.clear();
        networkLimitList.clear();
    }

    public void rank(final TaskManager.NetworkStatus networkStatus) {
        reset();
        final List<UnifiedTask> result = new ArrayList<UnifiedTask>();
        dataSource.iterator(new DataSource.TaskHandler() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public void execute(final SingleTask key, final TaskParam value) {
                if (holdTasks.contains(key)) {
                    Log.debug("taskRanker", "task is hold , not need to run ..." + key.item);
                    return;
                }
                // A success also needs a non-empty storeFilePath; a success without one falls
                // through to the pending branch and is ranked again.
                if (key.success && !TextUtils.isEmpty(key.storeFilePath)) {
                    successList.add(key);
                } else if (!key.success && key.errorCode < 0) {
                    failList.add(key);
                } else {
                    // The handler receives a null param, so the params are read from the map
                    // directly while the read lock taken by iterator is held.
                    List<TaskParam> list = dataSource.taskMap.get(key);
                    if (list == null) {
                        Log.warn("tm", "task map value is null");
                        return;
                    }
                    UnifiedTask unified = null;
                    // Cancelled params are collected and skipped, and the remaining params decide
                    // the merged task. If none remains, unified stays null and the task is neither
                    // queued nor reported as network-limited.
                    for (TaskParam mValue : list) {
                        if (isUserCancel(mValue)) {
                            Log.debug("tm", "remove task {}", mValue);
                            canceledList.add(new SingleTaskContext(key, mValue));
                            continue;
                        }
                        // status 1: the param does not take part in ranking
                        if (1 == mValue.status) {
                            continue;
                        }
                        if (unified == null) {
                            unified = new UnifiedTask();
                            unified.item = key;
                        }
                        // A strict less-than makes the first param with the top priority win ties.
                        // For example, priorities 3, 5, 5 take priority 5 from the second param,
                        // whose order, network and Param are kept. Because the start value is -99,
                        // a param with priority -99 or lower never sets these fields.
                        if (unified.priority < mValue.userParam.priority) {
                            unified.priority = mValue.userParam.priority;
                            // List.indexOf gives -1 when the request's input items lack this item.
                            unified.order = mValue.inputItems.indexOf(key.item);
                            unified.network = mValue.userParam.network;
                            key.param = mValue.userParam;
                        }
                        // One foreground request is enough. This code only combines values into
                        // key.foreground and never clears it.
                        key.foreground = key.foreground | mValue.userParam.foreground;
                    }
                    if (unified != null) {
                        if (isNetworkAllow(unified, networkStatus))
                            result.add(unified);
                        else {
                            // Every param of the task is recorded, including cancelled and
                            // status-1 ones, not only the one that set the priority.
                            for (TaskParam param : list) {
                                networkLimitList.add(new SingleTaskContext(key, param));
                            }

                        }
                    }
                }
            }
        });
        // Sorting runs after iterator has released the read lock and touches only the local result
        // list.
        taskSorter.sort(result);
        for (UnifiedTask unifiedTask : result) {
            todownList.add(unifiedTask.item);
        }
    }

    /**
     * Allowed only when netType is non-zero and the task's network mask contains every bit of
     * netType. For example, mask 3 with netType 2 gives 3 & 2 = 2, which is allowed, while mask 1
     * with netType 2 gives 0, which is refused.
     */
    private boolean isNetworkAllow(UnifiedTask task, TaskManager.NetworkStatus networkStatus) {
        return !(networkStatus.netType == 0 || (task.network & networkStatus.netType) != networkStatus.netType);
    }


    private boolean isUserCancel(TaskParam taskParam) {
        return 2 == taskParam.status;
    }

    /**
     * One ranked entry per SingleTask, holding the chosen request's priority, input order and
     * network mask for sorting and the network check.
     */
    public static class UnifiedTask {
        public SingleTask item;
        public int priority = -99;
        public int order;
        public int network;

        public UnifiedTask() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }
    }


    public static class TaskSorter {
        private PriComparator priComparator;

        public TaskSorter() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            this.priComparator = new PriComparator();
        }

        public void sort(List<UnifiedTask> tasks) {
            Collections.sort(tasks, this.priComparator);
        }


        // higher priority first, then lower input order
        private static class PriComparator implements Comparator<UnifiedTask> {

            private PriComparator() {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public int compare(UnifiedTask p1, UnifiedTask p2) {
                // For example, priorities 5 and 3 give 3 - 5 = -2, so the priority-5 task comes
                // first. Equal priorities with orders 0 and 2 also give -2, placing order 0 first.
                // Collections.sort is stable, so full ties keep taskList order.
                int i = p2.priority - p1.priority;
                return i == 0 ? (p1.order - p2.order) : i;
            }
        }

    }
}
