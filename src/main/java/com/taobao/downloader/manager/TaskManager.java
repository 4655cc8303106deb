/*
 * Schedules download tasks. Public calls queue work on Utils.execute and update DataSource;
 * handleTasks then runs ranking and dispatch on TaskExecutor. TaskRanker sorts tasks into success,
 * fail, to-download, canceled and network-limited lists. dispatchTask calls back listeners for
 * finished tasks, asks TaskSelector which tasks may run, and publishes StartTask, StopAction and
 * CancelAction to observers such as DownloadManager. Network changes and StartTask results trigger
 * another round.
 */
package com.taobao.downloader.manager;

import android.content.Context;

import com.taobao.downloader.manager.task.Action;
import com.taobao.downloader.manager.task.DataSource;
import com.taobao.downloader.manager.task.SingleTask;
import com.taobao.downloader.manager.task.SingleTaskContext;
import com.taobao.downloader.manager.task.TaskParam;
import com.taobao.downloader.manager.task.TaskRanker;
import com.taobao.downloader.manager.task.help.TaskExecutor;
import com.taobao.downloader.manager.task.help.TaskSelector;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.ModifyParam;
import com.taobao.downloader.util.Log;
import com.taobao.downloader.util.Utils;
import com.taobao.verify.Verifier;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Set;

public class TaskManager extends Observable implements NetworkManager.NetChangeListener {
    private TaskRanker taskRanker;
    private TaskExecutor taskExecutor;
    private DataSource dataSource;
    private TaskSelector taskSelector;
    /**
     * Holds the tasks started in the previous dispatch round. The new selection is compared with
     * it to decide what to start and stop, and then it is replaced wholesale.
     */
    private List<SingleTask> downingList;
    private NetworkManager networkManager;

    public TaskManager(Context context) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.downingList = new ArrayList<>();
        this.dataSource = new DataSource();
        this.taskExecutor = new TaskExecutor();
        this.taskSelector = new TaskSelector();
        this.taskRanker = new TaskRanker(this.dataSource);

        this.networkManager = NetworkManager.getInstance(context);
        // Makes this manager the singleton's only listener, replacing any earlier one.
        this.networkManager.setNetChangeListener(this);
    }

    /**
     * items and param are captured by reference, so the background run sees the caller's objects
     * as they are when it executes.
     */
    public void addTask(final List<SingleTask> items, final TaskParam param) {
        Log.debug("api", " invoke add task api {}", items);
        Utils.execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public void run() {
                // Re-added tasks leave holdTasks, so a task parked after a failure becomes
                // eligible again.
                taskRanker.holdTasks.removeAll(items);
                dataSource.addTask(items, param);
                // inputItems is filled once from the given tasks' items and kept as is if the
                // caller already set it.
                if (param.inputItems == null) {
                    param.inputItems = new ArrayList<>();
                    for (SingleTask oneTask : items) {
                        param.inputItems.add(oneTask.item);
                    }
                }
                handleTasks();
            }
        }, true);
    }

    /**
     * Both modifyTask overloads update dataSource on the Utils.execute worker and then queue a new
     * round.
     */
    public void modifyTask(final int id, final ModifyParam modifyParam) {
        Utils.execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public void run() {
                dataSource.modifyTask(id, modifyParam);
                handleTasks();
            }
        }, true);
    }

    public void modifyTask(final int id, final int status) {
        Utils.execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public void run() {
                dataSource.modifyTask(id, status);
                handleTasks();
            }
        }, true);
    }


    /**
     * Each call queues a full rank-and-dispatch round. rank reads the current network status, and
     * dispatchTask reads the lists it produced.
     */
    private void handleTasks() {
        this.taskExecutor.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            public void run() {
                long start = System.currentTimeMillis();
                TaskManager.this.taskRanker.rank(TaskManager.this.networkManager.getNetworkStatus());

                Log.debug("tm", " perf time sort list {}", (System.currentTimeMillis() - start));
                dispatchTask();

                Log.debug("tm", " perf time total {}", (System.currentTimeMillis() - start));
            }
        });
    }

    private void dispatchTask() {
        Log.debug("taskMgr", this.taskRanker.todownList.size() + " task to download");

        // 处理成功
        if (!this.taskRanker.successList.isEmpty()) {
            // Each listener registered for a succeeded task gets onResult before the task is
            // removed.
            for (SingleTask singleTask : this.taskRanker.successList) {
                this.dataSource.iterator(singleTask, new DataSource.TaskHandler() {
                    {
                        if (Boolean.FALSE) {
                            String.valueOf(Verifier.class);
                        }
                    }

                    @Override
                    public void execute(SingleTask task, TaskParam taskParam) {
                        taskParam.listener.onResult(task);
                    }
                });
                this.dataSource.removeTask(singleTask); // 移除任务
            }
        }

        // 处理失败
        if (!this.taskRanker.failList.isEmpty()) {
            // Removals are collected and applied only after every failed task has been walked, so
            // no entry is deleted while dataSource.iterator is running.
            final List<SingleTaskContext> toDelList = new ArrayList<>();

            for (SingleTask failTask : this.taskRanker.failList) {
                this.dataSource.iterator(failTask, new DataSource.TaskHandler() {
                    {
                        if (Boolean.FALSE) {
                            String.valueOf(Verifier.class);
                        }
                    }

                    @Override
                    public void execute(SingleTask task, TaskParam taskParam) {

                        // 逐个回调失败的任务出去 && 清除失败的任务
                        if (taskParam.userParam.callbackCondition == 0) { // 首次遇到失败结果就直接返回且做相关删除动作
                            // Conditions 0 and 1 are handled the same way here: call back, then
                            // queue this task and param pair for removal.
                            taskParam.listener.onResult(task); // 回调
                            SingleTaskContext singleTaskContext = new SingleTaskContext(task, taskParam);
                            toDelList.add(singleTaskContext);
                        } else if (1 == taskParam.userParam.callbackCondition) {
                            taskParam.listener.onResult(task); // 回调
                            SingleTaskContext singleTaskContext = new SingleTaskContext(task, taskParam);
                            toDelList.add(singleTaskContext);
                        } else if (2 == taskParam.userParam.callbackCondition) {
                            // Condition 2 keeps the task registered and makes no callback now.
                            // Unless the task was stopped internally, it is parked in holdTasks
                            // until a network change or a re-add. Its result is reset so a later
                            // round treats it as not done.
                            if (task.errorCode != -17) { // 内部 stop 的任务不放入 holdTasks
                                TaskManager.this.taskRanker.holdTasks.add(task); // 失败之后放入 hold 中, 网络状态切换后会清空
                            }
                            task.success = false; // 本次下载设置为下载失败
                            task.errorCode = 0; // 清除错误码
                            task.errorMsg = "";
                        }
                    }
                });
            }

            for (SingleTaskContext singleTaskContext : toDelList) {
                this.dataSource.removeTask(singleTaskContext.task, singleTaskContext.taskParam);
            }
        }

        // Order matters here. startDownload and stopDownload both compare against last round's
        // downingList, and cancelDownload first removes canceled tasks from it so they get no
        // extra StopAction. Only after that is downingList replaced by this round's selection.
        List<SingleTask> currentDownList = this.startDownload(this.taskRanker.todownList);

        this.cancelDownload(this.taskRanker.canceledList);

        this.stopDownload(currentDownList);

        this.downingList.clear();

        this.downingList.addAll(currentDownList);
    }

    private List<SingleTask> startDownload(List<SingleTask> todownList) {
        // TaskSelector picks which ranked tasks may run now. Tasks already in downingList get no
        // second StartTask, but their listeners are still told the download is active.
        List<SingleTask> currentDownList = this.taskSelector.select(todownList);

        // 启动符合条件的 task
        for (SingleTask singleTask : currentDownList) {
            if (!this.downingList.contains(singleTask)) {
                this.setChanged();
                this.notifyObservers(new StartTask(singleTask)); // 开始任务
                Log.debug("tm", " {} task is to start", singleTask.item);
            } else {
                Log.debug("tm", " {} task is already running, no need to start again", singleTask.item);
            }

            // 通知上层下载状态
            this.dataSource.iterator(singleTask, new DataSource.TaskHandler() {
                {
                    if (Boolean.FALSE) {
                        String.valueOf(Verifier.class);
                    }
                }

                @Override
                public void execute(SingleTask task, TaskParam taskParam) {
                    taskParam.listener.onDownloadStateChange(task.item.url, true);
                }
            });
        }

        return currentDownList;
    }

    private void cancelDownload(List<SingleTaskContext> cancelList) {
        for (SingleTaskContext singleTaskContext : cancelList) {
            SingleTask cancelTask = singleTaskContext.task;
            if (this.downingList.contains(cancelTask)) { // 如果正运行, 需要通知取消
                this.downingList.remove(cancelTask);

                Action.CancelAction cancelAction = new Action.CancelAction();
                cancelAction.task = cancelTask;
                this.setChanged();
                this.notifyObservers(cancelAction); // 取消任务
                Log.debug("tm", " {} task is already running, need to cancel it", cancelTask.item);
            } else { // 没有正在运行可以直接回调
                Log.debug("tm", " {} task is not running, need to callback it", cancelTask.item);
            }
            // Listeners get a new SingleTask with errorCode -16, success false and the original
            // item, whether or not the task was running.
            SingleTask task = new SingleTask();
            task.errorCode = -16;
            task.success = false;
            task.item = cancelTask.item;
            singleTaskContext.taskParam.listener.onResult(task);
            this.dataSource.removeTask(cancelTask, singleTaskContext.taskParam); // 移除任务关联信息
        }
    }

    private void stopDownload(List<SingleTask> currentDownList) {
        // Params are gathered into a set so a param shared by several limited tasks is asked only
        // once. Only tasks that are not running are asked.
        Set<TaskParam> taskSet = new HashSet<>();
        // Holds the tasks stopped in the first pass, so the second pass does not send them another
        // StopAction.
        List<SingleTask> stoppedTasks = new ArrayList<>();

        // 停止不允许下载的任务
        for (SingleTaskContext singleTaskContext : this.taskRanker.networkLimitList) {
            if (this.downingList.contains(singleTaskContext.task)) { // 停止正在下载的且网络状况是限制的任务
                Action.StopAction stopAction = new Action.StopAction();
                stopAction.task = singleTaskContext.task;
                this.setChanged();
                this.notifyObservers(stopAction); // 停止任务
                stoppedTasks.add(singleTaskContext.task);

                // Only running limited tasks get this state change. Idle ones are at most asked
                // through onNetworkLimit.
                singleTaskContext.taskParam.listener.onDownloadStateChange(singleTaskContext.task.item.url, false);

            } else if (singleTaskContext.taskParam.userParam.askIfNetLimit) { // 需要询问
                taskSet.add(singleTaskContext.taskParam);
            }

            Log.debug("tm", " {} task is not allow running ...", singleTaskContext.task.item);
        }

        // 停止不在本次下载列表中的正在下载的任务
        for (SingleTask currentDownTask : this.downingList) {
            if (!currentDownList.contains(currentDownTask) && !stoppedTasks.contains(currentDownTask)) {
                // Only unfinished tasks are stopped; a successful one still in downingList gets no
                // StopAction.
                if (!currentDownTask.success) {
                    Action.StopAction stopAction = new Action.StopAction();
                    stopAction.task = currentDownTask;
                    this.setChanged();
                    this.notifyObservers(stopAction); // 停止任务
                    Log.debug("tm", " {} task is to stop...", currentDownTask.item);
                    Log.debug("tm", " {} currentDownList list is", currentDownList);
                }
            }
        }

        // 询问是否可以下载(在进行 stop 动作之后再进行)
        for (TaskParam taskParam : taskSet) {
            Log.debug("tm", " to ask if can change network {}", taskParam);
            // A callback of true schedules a new rank-and-dispatch round, and false does nothing.
            taskParam.listener.onNetworkLimit(this.networkManager.getNetworkStatus().netType, taskParam.userParam, new DownloadListener.NetworkLimitCallback() {
                {
                    if (Boolean.FALSE) {
                        String.valueOf(Verifier.class);
                    }
                }

                @Override
                public void hasChangeParams(boolean b) {
                    if (b) {
                        Log.debug("tm", " ask result is {}", b);
                        handleTasks();
                    }
                }
            });
        }
    }

    @Override
    public void onChange(TaskManager.NetworkStatus networkStatus) {
        Log.debug("network", "receiver netstatus change event ");

        // 网络状态切换时清空 holdTasks
        this.taskRanker.holdTasks.clear();

        // Held tasks become eligible again before this round runs with the new status.
        this.handleTasks();
    }

    /**
     * Mutable holder filled in place by NetworkManager. netType is 0 for none, 1 for metered
     * Wi-Fi, 2 for other paid networks and 4 for unmetered Wi-Fi. The meaning of bandWidth depends
     * on the network kind.
     */
    public static class NetworkStatus {
        public int netType;
        public int bandWidth;

        public NetworkStatus() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        /**
         * Maps bandWidth to three levels: above 16 gives 3, 9 to 16 gives 2, and 8 or below gives
         * 1. For example, 54 gives 3, 12 gives 2 and 8 gives 1.
         */
        public int getBandWidthStep() {
            int level;

            if (bandWidth > 16) {
                level = 3; // 高速网
            } else if (bandWidth <= 16 && bandWidth > 8) {
                level = 2; // 普通网
            } else {
                level = 1; // 低速网
            }

            return level;
        }
    }

    /**
     * Start action handed to observers. It routes download progress and results back to every
     * listener registered for the task in dataSource.
     */
    private class StartTask extends Action.StartAction {
        public StartTask(SingleTask task) {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            this.task = task;
        }

        @Override
        public void onProgress(final long total) {
            // 进度回调
            TaskManager.this.dataSource.iterator(task, new DataSource.TaskHandler() {
                {
                    if (Boolean.FALSE) {
                        String.valueOf(Verifier.class);
                    }
                }

                @Override
                public void execute(SingleTask task, TaskParam taskParam) {
                    // The byte count from the downloader goes unchanged to every listener of the
                    // task.
                    taskParam.listener.onProgress(total);
                }
            });
        }

        @Override
        public void onResult(SingleTask task) {
            Log.debug("tm", " on dm result {} ", task);
            // Removing the task from downingList lets a later round start it again if it is still
            // selected.
            TaskManager.this.downingList.remove(task);

            if (task.errorCode == -17) { // 被 stop 的任务不重新调度
                task.errorCode = 10;
                task.errorMsg = "";
            } else {
                // Every other result queues a new round, so the remaining tasks are ranked and
                // dispatched again.
                TaskManager.this.handleTasks(); // 重新触发调度
            }
        }

    }
}
