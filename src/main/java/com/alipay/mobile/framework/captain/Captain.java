/*
 * Schedules WorkManager tasks into four queues keyed by emergency level 0 to 3 and decides when
 * each is posted to one background looper thread. Callers get a manager through with(), which
 * caches it by Configuration and bizType. enqueue() admits it, with whitelist checks for levels 0
 * and 1, and keeps each queue sorted by descending priority. Level 0 work waits until both
 * bootFinishGo() and needTriggerBootFinish(true) have run; level 1 starts one at a time; levels 2
 * and 3 start when CaptainTrigger calls go(int). Finished managers return through finishCallback,
 * which unregisters them and clears the running flags.
 */
package com.alipay.mobile.framework.captain;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.api.ClientMonitorAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class Captain {
    /**
     * Shared with CaptainTrigger so both classes log under one tag.
     */
    static final String TAG = "CaptainX";

    /**
     * Set inside the double-checked block of initIfNeeded, and only after executor and workHandler
     * exist.
     */
    private static boolean initialized;
    /**
     * Handler on the Captain_loop thread; every started WorkManager is posted here as a Runnable,
     * so their run methods begin on that single thread.
     */
    private static Handler workHandler;
    /**
     * Handed to each WorkManager built by with(); setExecutor replaces it only for managers
     * created afterwards.
     */
    private static Executor executor;

    /**
     * Makes bootFinishGo act once per process; a second call returns at once, even if the first
     * one only recorded the request and waited for needTriggerBootFinish.
     */
    private static boolean bootFinishInvoked;
    private static final Object bootFinishLock = new Object();
    /**
     * Boot finish handshake flags, all guarded by bootFinishLock. disabled means the queue was
     * cleared and enqueue rejects level 0 work. needTrigger and requested record which of
     * needTriggerBootFinish(true) and bootFinishGo has run. Whichever call comes second snapshots
     * the queue and sets triggered, after which enqueue refuses new level 0 work.
     */
    private static boolean bootFinishDisabled;
    private static boolean bootFinishNeedTrigger;
    private static boolean bootFinishRequested;
    private static boolean bootFinishTriggered;

    private static final Object urgentDisplayLock = new Object();
    /**
     * True while an urgent display manager runs; cleared by finishCallback. While it is set,
     * enqueue starts a new level 1 manager at once instead of queueing it to wait.
     */
    private static boolean urgentDisplayRunning;

    private static final Object urgentLock = new Object();
    /**
     * Same role for the urgent queue: go(2) starts the head only when false, and finishCallback
     * resets it.
     */
    private static boolean urgentRunning;
    private static final Object idleLock = new Object();
    /**
     * Set by go(3), which may start the two head idle managers together; finishCallback resets it.
     */
    private static boolean idleRunning;

    /**
     * Two lookup maps kept in step by with(), the cancel methods, whitelist rejection and
     * finishCallback; go(String) needs both entries to reach a manager.
     */
    private static Map<String/* bizType */, Configuration> configurationsByBizType = new ConcurrentHashMap<>();
    private static Map<Configuration, WorkManager> managersByConfiguration = new ConcurrentHashMap<>();

    /**
     * Plain lists, each read and changed only under its own lock (bootFinishLock,
     * urgentDisplayLock, urgentLock, idleLock) and re-sorted by priorityComparator after every
     * add.
     */
    private static List<WorkManager> bootFinishQueue = new ArrayList<>();
    private static List<WorkManager> urgentDisplayQueue = new ArrayList<>();
    private static List<WorkManager> urgentQueue = new ArrayList<>();
    private static List<WorkManager> idleQueue = new ArrayList<>();
    /**
     * Filled through addToReport under its own monitor and serialized by uploadReport().
     */
    private static final List<WorkReport.Report> reports = new ArrayList<>();
    /**
     * Set by uploadReport(boolean); when false, uploadReport() skips serialization but still
     * clears managersByConfiguration.
     */
    private static boolean uploadReportEnabled;
    /**
     * Installed on every manager created by with(). When a manager reports finish, this removes it
     * from both maps and from its level's queue; for levels 1 to 3 it also clears the running flag
     * so the next manager can start.
     */
    private static ICallback finishCallback = new ICallback() {
        @Override
        public final void onFinish(WorkManager manager) {
            if (manager == null) {
                return;
            }
            Configuration configuration = manager.getConfiguration();
            if (configuration != null) {
                managersByConfiguration.remove(configuration);
                String bizType = configuration.getBizType();
                if (!TextUtils.isEmpty(bizType)) {
                    configurationsByBizType.remove(bizType);
                }
            }
            // Level 0 has no running flag because the boot finish paths start the whole snapshot
            // at once.
            int emergencyLevel = manager.getEmergencyLevel();
            if (emergencyLevel == 0) {
                synchronized (bootFinishLock) {
                    bootFinishQueue.remove(manager);
                }
                LoggerFactory.getTraceLogger().info(TAG, "remove WorkManager[" + manager.getBizType() + "] from boot finish queue");
            } else if (emergencyLevel == 1) {
                synchronized (urgentDisplayLock) {
                    urgentDisplayQueue.remove(manager);
                    urgentDisplayRunning = false;
                    // Chains the next unstarted urgent display manager immediately instead of
                    // waiting for a trigger tick; the nested synchronized on urgentDisplayLock
                    // re-enters the lock already held.
                    tryStartUrgentDisplay();
                }
                LoggerFactory.getTraceLogger().info(TAG, "remove WorkManager[" + manager.getBizType() + "] from urgent display queue");
            } else if (emergencyLevel == 2) {
                synchronized (urgentLock) {
                    urgentQueue.remove(manager);
                    // Clearing the flag lets the next go(2) call start the new head of the queue.
                    urgentRunning = false;
                }
                LoggerFactory.getTraceLogger().info(TAG, "remove WorkManager[" + manager.getBizType() + "] from urgent queue");
            } else if (emergencyLevel == 3) {
                synchronized (idleLock) {
                    idleQueue.remove(manager);
                    idleRunning = false;
                }
                LoggerFactory.getTraceLogger().info(TAG, "remove WorkManager[" + manager.getBizType() + "] from idle queue");
            }
        }
    };


    /**
     * Whitelists for boot finish and urgent display admission plus a manual-start list, seeded
     * below and extended from preferences by syncWhiteList. Copy-on-write lists let
     * isRejectedByWhiteList call contains() without a lock while syncWhiteList appends.
     */
    private static List<String> bootFinishWhiteList = new CopyOnWriteArrayList<>();
    private static List<String> urgentDisplayWhiteList = new CopyOnWriteArrayList<>();
    private static List<String> manuallyGoWhiteList = new CopyOnWriteArrayList<>();

    static {
        bootFinishWhiteList.add("NEBULA");
        urgentDisplayWhiteList.add("NEBULA_UC_IDLE_INTI_WORKER");
        urgentDisplayWhiteList.add("H5_UC_PRE_INIT_CORE_1");
        manuallyGoWhiteList.add("NEBULA_UC_IDLE_INTI_WORKER");
        manuallyGoWhiteList.add("NEBULA_PRELOAD_AI_PKG_WORKER");
        manuallyGoWhiteList.add("NEBULA_SERVICE_PLUGIN_WORKER");
        manuallyGoWhiteList.add("NEBULAX_PRE_INIT_RV_INITIALIZER");
        manuallyGoWhiteList.add("H5_PRE_INIT_JSENGINE");
    }


    /**
     * Orders higher priority first: priorities 1, 5, 3 sort to 5, 3, 1. Collections.sort is
     * stable, so equal priorities keep their enqueue order.
     */
    private static Comparator<WorkManager> priorityComparator = new Comparator<WorkManager>() {
        @Override
        public final int compare(WorkManager lhs, WorkManager rhs) {
            return rhs.getPriority() - lhs.getPriority();
        }
    };

    private Captain() {

    }

    /**
     * Lazily creates the executor and the Captain_loop thread with double-checked locking on
     * Captain.class. It is called by with() and go(int), so workHandler exists before those paths
     * post anything. Only the thread that performs the initialization goes on to call
     * syncWhiteList.
     */
    private static void initIfNeeded() {
        if (initialized) {
            return;
        }
        synchronized (Captain.class) {
            if (initialized) {
                return;
            }
            executor = new CaptainThreadPoolExecutor();

            HandlerThread handlerThread = new HandlerThread("Captain_loop");
            handlerThread.start();
            workHandler = new Handler(handlerThread.getLooper());

            initialized = true;
        }
        syncWhiteList();
    }

    /**
     * Collects per-manager reports under the reports monitor for later serialization by
     * uploadReport().
     */
    static void addToReport(WorkReport.Report report) {
        synchronized (reports) {
            reports.add(report);
        }
    }

    /**
     * Reads a JSON string from the default shared preferences and appends the comma-separated
     * bizTypes under bootFinish, urgentDisplay and manuallyGo to the matching lists. For example,
     * {"bootFinish":"A,B"} adds A and B to bootFinishWhiteList. Entries are only added, and any
     * exception is logged and swallowed.
     */
    private static void syncWhiteList() {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(LoggerFactory.getLogContext().getApplicationContext());
            String captainConfig = sharedPreferences.getString("config_captain_white_list", "");
            if (TextUtils.isEmpty(captainConfig)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(captainConfig);
            String bootFinishConfig = jsonObject.optString("bootFinish");
            if (!TextUtils.isEmpty(bootFinishConfig)) {
                String[] bootFinishArray = bootFinishConfig.split(",");
                if (bootFinishArray.length > 0) {
                    bootFinishWhiteList.addAll(Arrays.asList(bootFinishArray));
                }
            }

            String urgentDisplayConfig = jsonObject.optString("urgentDisplay");
            if (!TextUtils.isEmpty(urgentDisplayConfig)) {
                String[] urgentDisplayArray = urgentDisplayConfig.split(",");
                if (urgentDisplayArray.length > 0) {
                    urgentDisplayWhiteList.addAll(Arrays.asList(urgentDisplayArray));
                }
            }

            String manuallyGo = jsonObject.optString("manuallyGo");
            if (!TextUtils.isEmpty(manuallyGo)) {
                String[] manuallyGoArray = manuallyGo.split(",");
                if (manuallyGoArray.length > 0) {
                    manuallyGoWhiteList.addAll(Arrays.asList(manuallyGoArray));
                }
            }
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(TAG, "sync white list error", throwable);
        }
    }

    /**
     * Signals that boot has finished; it acts only in the main process and only on its first call.
     * If the config_disable_captain_bootfinish preference is true, it disables level 0 work and
     * drops the queue. Otherwise it records the request and, if needTriggerBootFinish(true) has
     * already run, starts every queued boot manager that has not started yet.
     */
    public static void bootFinishGo() {
        try {
            if (!LoggerFactory.getProcessInfo().isMainProcess()) {
                return;
            }
            if (bootFinishInvoked) {
                return;
            }
            bootFinishInvoked = true;

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(LoggerFactory.getLogContext().getApplicationContext());
            boolean disableCaptainBootFinish = sharedPreferences.getBoolean("config_disable_captain_bootfinish", false);
            if (disableCaptainBootFinish) {
                synchronized (bootFinishLock) {
                    bootFinishDisabled = true;
                    bootFinishQueue.clear();
                    LoggerFactory.getTraceLogger().info(TAG, "disable captain boot finish, clear all task");
                }
                return;
            }

            // The queue is copied under the lock and posted outside it, so enqueue and
            // finishCallback are not held up while managers are posted and possibly waited on.
            List<WorkManager> BootFinishWorkManagers = null;
            synchronized (bootFinishLock) {
                bootFinishRequested = true;
                //如果还未收到NeedTrigger事件，则不触发启动任务
                if (!bootFinishNeedTrigger) {
                    return;
                }
                BootFinishWorkManagers = new ArrayList<>(bootFinishQueue);
                //不再允许加入启动任务
                bootFinishTriggered = true;
            }
            if (!BootFinishWorkManagers.isEmpty()) {
                for (WorkManager manager : BootFinishWorkManagers) {
                    // Skips managers already started, for instance by go(String).
                    if (!manager.isStart()) {
                        manager.setStart(true);
                        workHandler.post(manager);
                        LoggerFactory.getTraceLogger().info(TAG, "begin execute boot finish WorkManager[" + manager.getBizType() + "], priority = " + manager.getPriority() + ", needSync = " + manager.isNeedSync());
                        // May block the calling main thread until the manager's latch opens or its
                        // timeout passes, so managers later in the snapshot start only after that.
                        syncIfNeeded(manager);
                    }
                }
            }
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(TAG, throwable);
        }
    }

    /**
     * If no urgent display manager is marked running, starts the first unstarted one in priority
     * order. Returns true when one is running or was just started. Returns false when the queue is
     * empty or every queued manager has already started; go(2) uses false to fall through to the
     * urgent queue.
     */
    private static boolean tryStartUrgentDisplay() {
        synchronized (urgentDisplayLock) {
            if (urgentDisplayRunning) {
                return true;
            }
            if (urgentDisplayQueue.isEmpty()) {
                return urgentDisplayRunning;
            }
            for (WorkManager manager : urgentDisplayQueue) {
                if (!manager.isStart()) {
                    manager.setStart(true);
                    LoggerFactory.getTraceLogger().info(TAG, "begin execute urgent display WorkManager[" + manager.getBizType() + "], priority = " + manager.getPriority());
                    workHandler.post(manager);
                    urgentDisplayRunning = true;
                    return urgentDisplayRunning;
                }
            }
            return urgentDisplayRunning;
        }
    }

    /**
     * 根据biztypre进行取消任务
     *
     * @param bizType 业务类型
     */
    public static void cancelByBizType(String bizType) {
        if (TextUtils.isEmpty(bizType)) {
            return;
        }
        // Removes both map entries before cancelling, so go(String) can no longer find the
        // manager.
        Configuration configuration = configurationsByBizType.remove(bizType);
        if (configuration != null) {
            WorkManager workManager = managersByConfiguration.remove(configuration);
            if (workManager != null) {
                workManager.cancel();
            }
        }

    }

    /**
     * 取消使用定义配置的任务
     *
     * @param configuration Work配置
     */
    public static void cancelWith(@NonNull Configuration configuration) {
        // Unlike cancelByBizType, this leaves the bizType entry in configurationsByBizType;
        // go(String) still returns early because the manager lookup now yields null.
        WorkManager workManager = managersByConfiguration.remove(configuration);
        if (workManager != null) {
            workManager.cancel();
        }
    }


    /**
     * Admits a manager to the queue for its emergency level, in the main process only. Levels 0
     * and 1 are filtered by whitelist, and level 0 also by the boot finish flags; levels outside 0
     * to 3 are ignored. Every admitted manager calls restartIfNeed, so a stopped CaptainTrigger
     * resumes polling for the new work.
     */
    static void enqueue(@NonNull WorkManager manager) {
        if (!LoggerFactory.getProcessInfo().isMainProcess()) {
            return;
        }
        int emergencyLevel = manager.getEmergencyLevel();
        // Stays -1 until CaptainTrigger has started, so a real enqueue time is recorded only once
        // polling exists.
        long enqueueTime = -1;
        if (CaptainTrigger.isStart()) {
            enqueueTime = SystemClock.uptimeMillis();
        }
        //入队时，先检查白名单，白名单中的可进队列
        switch (emergencyLevel) {
            case 0:
                if (isRejectedByWhiteList(manager, bootFinishWhiteList)) {
                    return;
                }
                synchronized (bootFinishLock) {
                    if (bootFinishDisabled) {
                        LoggerFactory.getTraceLogger().info(TAG, "enqueue boot finish WorkManager[" + manager.getBizType() + "] fail, because boot finish is disabled");
                        return;
                    }
                    if (bootFinishTriggered) {
                        LoggerFactory.getTraceLogger().info(TAG, "enqueue boot finish WorkManager[" + manager.getBizType() + "] fail, because you're too late");
                        return;
                    }
                    manager.setEnqueueTime(enqueueTime);
                    bootFinishQueue.add(manager);
                    LoggerFactory.getTraceLogger().info(TAG, "enqueue boot finish WorkManager[" + manager.getBizType() + "]");
                    Collections.sort(bootFinishQueue, priorityComparator);
                }
                break;
            case 1:
                if (isRejectedByWhiteList(manager, urgentDisplayWhiteList)) {
                    return;
                }
                synchronized (urgentDisplayLock) {
                    manager.setEnqueueTime(enqueueTime);
                    urgentDisplayQueue.add(manager);
                    Collections.sort(urgentDisplayQueue, priorityComparator);
                    // While another urgent display manager runs, the new one starts at once
                    // alongside it; otherwise it waits for go(1) or for finishCallback to chain
                    // it.
                    if (urgentDisplayRunning) {
                        LoggerFactory.getTraceLogger().info(TAG, "begin execute urgent display WorkManager[" + manager.getBizType() + "], priority = " + manager.getPriority());
                        manager.setStart(true);
                        workHandler.post(manager);
                    } else {
                        LoggerFactory.getTraceLogger().info(TAG, "enqueue urgent display WorkManager[" + manager.getBizType() + "]");
                    }
                }
                break;
            case 2:
                synchronized (urgentLock) {
                    manager.setEnqueueTime(enqueueTime);
                    urgentQueue.add(manager);
                    Collections.sort(urgentQueue, priorityComparator);
                    LoggerFactory.getTraceLogger().info(TAG, "enqueue urgent WorkManager[" + manager.getBizType() + "]");
                }
                break;
            case 3:
                synchronized (idleLock) {
                    manager.setEnqueueTime(enqueueTime);
                    idleQueue.add(manager);
                    Collections.sort(idleQueue, priorityComparator);
                    LoggerFactory.getTraceLogger().info(TAG, "enqueue idle WorkManager[" + manager.getBizType() + "]");
                }
                break;
            default:
                return;
        }
        CaptainTrigger.restartIfNeed();
    }

    /**
     * 根据配置的biztype直接执行任务
     *
     * @param bizType biztype
     */
    public static void go(String bizType) {
        if (TextUtils.isEmpty(bizType)) {
            return;
        }
        // Starts a registered manager immediately, whatever its level or place in a queue, unless
        // it has already started. Both lookup maps must still hold it, so cancelled, rejected or
        // finished managers are ignored.
        Configuration configuration = configurationsByBizType.get(bizType);
        if (configuration == null) {
            return;
        }
        WorkManager workManager = managersByConfiguration.get(configuration);
        if (workManager == null) {
            return;
        }
        if (workManager.isStart()) {
            return;
        }
        workManager.setStart(true);
        LoggerFactory.getTraceLogger().info(TAG, "begin manual execute " + workManager.getEmergencyLevel() + " WorkManager[" + workManager.getBizType() + "], priority = " + workManager.getPriority());
        workHandler.post(workManager);
    }

    /**
     * A null or empty list admits every bizType. Otherwise an unlisted manager is rejected and
     * unregistered from both maps, so a later with() for the same configuration builds a new
     * manager.
     */
    private static boolean isRejectedByWhiteList(@NonNull WorkManager manager, List<String> whiteList) {
        String bizType = manager.getBizType();
        int emergencyLevel = manager.getEmergencyLevel();
        Configuration configuration = manager.getConfiguration();
        if (whiteList != null && !whiteList.isEmpty()) {
            if (!whiteList.contains(bizType)) {
                managersByConfiguration.remove(configuration);
                configurationsByBizType.remove(bizType);
                LoggerFactory.getTraceLogger().warn(TAG, "reject to enqueue WorkManager[" + bizType + ", " + emergencyLevel + "], not in whiteList");
                return true;
            }
        }
        return false;
    }


    /**
     * 按紧急程度触发排队中的任务
     *
     * @param emergencyLevel 紧急程度
     */
    static boolean go(int emergencyLevel) {
        // Called by CaptainTrigger: with 1 when its loop starts, and with 2 or 3 when a sample
        // window passes isBusy. The result tells the trigger whether there was work; false comes
        // only when the relevant queues are empty, and the trigger counts that as a miss.
        initIfNeeded();

        switch (emergencyLevel) {
            // Idle work yields to urgent work: a non-empty urgent queue returns true without
            // starting anything. Otherwise up to the two highest-priority idle managers start
            // together. With queue [A, B, C] and none started, A and B are posted and C waits
            // until idleRunning clears.
            case 3:
                synchronized (urgentLock) {
                    if (!urgentQueue.isEmpty()) {
                        return true;
                    }
                }
                synchronized (idleLock) {
                    if (idleQueue.isEmpty()) {
                        return false;
                    }
                    if (idleRunning) {
                        return true;
                    }
                    WorkManager workManager = idleQueue.get(0);
                    if (workManager != null && !workManager.isStart()) {
                        workManager.setStart(true);
                        workHandler.post(workManager);
                        idleRunning = true;
                        LoggerFactory.getTraceLogger().info(TAG, "begin execute idle WorkManager[" + workManager.getBizType() + "], priority = " + workManager.getPriority());
                    }
                    if (idleQueue.size() >= 2) {
                        WorkManager workManager2 = idleQueue.get(1);
                        if (workManager2 != null && !workManager2.isStart()) {
                            workManager2.setStart(true);
                            workHandler.post(workManager2);
                            idleRunning = true;
                            LoggerFactory.getTraceLogger().info(TAG, "begin execute idle WorkManager[" + workManager2.getBizType() + "], priority = " + workManager2.getPriority());
                        }
                    }
                }
                return true;
            case 1:
                tryStartUrgentDisplay();
                return true;
            case 2:
                // Urgent display work comes first. The urgent queue's head is started only when
                // tryStartUrgentDisplay reports nothing running or startable.
                if (tryStartUrgentDisplay()) {
                    return true;
                }
                synchronized (urgentLock) {
                    if (urgentQueue.isEmpty()) {
                        return false;
                    }
                    if (urgentRunning) {
                        return true;
                    }
                    WorkManager workManager = urgentQueue.get(0);
                    if (workManager != null && !workManager.isStart()) {
                        workManager.setStart(true);
                        workHandler.post(workManager);
                        urgentRunning = true;
                        LoggerFactory.getTraceLogger().info(TAG, "begin execute urgent WorkManager[" + workManager.getBizType() + "], priority = " + workManager.getPriority());
                    }
                }
                return true;
        }
        return true;
    }


    /**
     * Second half of the boot finish handshake. false disables level 0 work and drops its queue.
     * true records that triggering is allowed and, if bootFinishGo has already run, snapshots and
     * starts the queue the same way bootFinishGo does. It has no main-process or once-only check
     * of its own.
     */
    public static void needTriggerBootFinish(boolean need) {
        if (!need) {
            synchronized (bootFinishLock) {
                bootFinishDisabled = true;
                bootFinishQueue.clear();
                LoggerFactory.getTraceLogger().info(TAG, "do not need to trigger captain boot finish, clear all task");
            }
            return;
        }
        List<WorkManager> BootFinishWorkManagers = null;
        synchronized (bootFinishLock) {
            bootFinishNeedTrigger = true;
            if (bootFinishRequested) {
                BootFinishWorkManagers = new ArrayList<>(bootFinishQueue);
                bootFinishTriggered = true;
            }
        }
        if (BootFinishWorkManagers != null && !BootFinishWorkManagers.isEmpty()) {
            for (WorkManager manager : BootFinishWorkManagers) {
                if (!manager.isStart()) {
                    manager.setStart(true);
                    workHandler.post(manager);
                    LoggerFactory.getTraceLogger().info(TAG, "begin execute boot finish WorkManager[" + manager.getBizType() + "], priority = " + manager.getPriority() + ", needSync = " + manager.isNeedSync());
                    syncIfNeeded(manager);
                }
            }
        }
    }

    /**
     * Returns the cached manager for this configuration, or builds one that copies its bizType,
     * level, priority, sync flag and timeout, wires it to finishCallback and registers it in both
     * maps. with() itself does not call enqueue.
     */
    public static WorkManager with(@NonNull Configuration configuration) {
        initIfNeeded();

        WorkManager workManager = managersByConfiguration.get(configuration);
        if (workManager == null) {
            workManager = new WorkManager(executor);
            workManager.setBizType(configuration.getBizType());
            workManager.setEmergencyLevel(configuration.getEmergencyLevel());
            workManager.setPriority(configuration.getPriority());
            workManager.setConfiguration(configuration);
            workManager.setNeedSync(configuration.isNeedSync());
            workManager.setOverTimeMillis(configuration.getOverTimeMillis());
            workManager.setCallback(finishCallback);
            managersByConfiguration.put(configuration, workManager);
            configurationsByBizType.put(configuration.getBizType(), configuration);
        }
        return workManager;
    }


    /**
     * Changes the executor handed to managers created after this call.
     */
    void setExecutor(Executor executor) {
        Captain.executor = executor;
    }


    /**
     * 开启后上传编排排队情况数据
     * 数据格式: WorkReport，FastJson序列化
     */
    public static void uploadReport(boolean uploadReport) {
        uploadReportEnabled = uploadReport;
    }

    /**
     * Called by CaptainTrigger when it stops. Serializes the collected reports with fastjson and
     * replaces ',' with '%' and ':' with '<' in the text before passing it to ClientMonitorAgent.
     * It then empties managersByConfiguration even when upload is disabled, after which go(String)
     * and the cancel methods can no longer reach earlier managers.
     */
    static void uploadReport() {
        synchronized (reports) {
            if (uploadReportEnabled) {
                WorkReport workReport = new WorkReport();
                workReport.setWorkReports(reports);
                ClientMonitorAgent.putLinkedExtParam(TAG, JSON.toJSONString(workReport).replace(',', '%').replace(':', '<'));
            }
            managersByConfiguration.clear();
        }
    }

    /**
     * Acts only for managers flagged needSync, only on the main thread and only with a positive
     * timeout. It then waits on the manager's latch for at most overTimeMillis, for example 300
     * ms, and logs the elapsed time. An interrupted wait ends early and the exception is ignored.
     */
    private static void syncIfNeeded(WorkManager manager) {
        if (manager.isNeedSync()) {
            if (Looper.getMainLooper() != Looper.myLooper()) {
                LoggerFactory.getTraceLogger().info(TAG, "WorkManager[" + manager.getBizType() + "] not main thread, do not sync");
                return;
            }
            long overTime = manager.getOverTimeMillis();
            if (overTime > 0) {
                CountDownLatch syncCountDownLatch = manager.getSyncCountDownLatch();
                if (syncCountDownLatch != null) {
                    LoggerFactory.getTraceLogger().info(TAG, "WorkManager[" + manager.getBizType() + "] start sync, over time = " + overTime);
                    long start = SystemClock.uptimeMillis();
                    try {
                        syncCountDownLatch.await(overTime, TimeUnit.MILLISECONDS);
                    } catch (Throwable throwable) {
                        //ignore
                    }
                    LoggerFactory.getTraceLogger().info(TAG, "WorkManager[" + manager.getBizType() + "] end sync, sync time = " + (SystemClock.uptimeMillis() - start));
                }
            }
        }
    }

}
