/*
 * Turns a sync command into stored pre-download tasks and schedules a delayed start of TaskStarter
 * for them. processSyncMessage unboxes the command's optional fields, defaulting to 0 or false,
 * and builds one PreDownloadModel per resource. It drops models that fail the time check or are
 * marked cleaned, adds the rest to TaskManager's memory and stores those that are new. It then
 * schedules start on the scheduled executor after the command's delay plus optional random jitter.
 * start skips only when another start is under way, and runs TaskStarter on the calling thread.
 */
package com.alipay.mobile.network.ccdn.predl.trigger;

import com.alipay.mobile.network.ccdn.executor.DelayedExecutor;
import com.alipay.mobile.network.ccdn.executor.ExecutorProvider;
import com.alipay.mobile.network.ccdn.model.CacheType;
import com.alipay.mobile.network.ccdn.model.SyncCommand2;
import com.alipay.mobile.network.ccdn.model.SyncResource;
import com.alipay.mobile.network.ccdn.util.AppContextProvider;
import com.alipay.mobile.network.ccdn.util.RandomUtil;
import com.alipay.mobile.network.ccdn.util.TimeUtil;
import com.alipay.mobile.network.ccdn.util.Logger2;
import com.alipay.mobile.network.ccdn.predl.data.PreDownloadModel;
import com.alipay.mobile.network.ccdn.predl.mgr.TaskManager;
import com.alipay.mobile.network.ccdn.predl.mgr.TaskStarter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class SyncTrigger implements iTrigger {
    private static String TAG = "SyncTrigger";
    private static SyncTrigger instance = null;

    private SyncTrigger() {
    }

    public static SyncTrigger getInc() {
        if (instance == null) {
            synchronized (SyncTrigger.class) {
                if (instance == null) {
                    instance = new SyncTrigger();
                }
            }
        }
        return instance;
    }


    @Override
    public void start() {
        if (TaskStarter.isStarting()) {
            Logger2.info(TAG, "start fail by task is staring");
            return;
        }

        // Unlike the other triggers there is no hasTasks or isSyncing guard, and TaskStarter runs
        // directly on the scheduler's thread rather than being submitted.
        TaskStarter.setStarting(true);
        TaskStarter.getInc(FromEnum.SYNC).start();
    }

    @Override
    public ExecutorService getExcutor() {
        return ExecutorProvider.getScheduledExecutor();
    }

    public void processSyncMessage(final SyncCommand2 syncCommand) {
        // A null command or a null or empty resource list falls through to the warning below
        // without touching TaskManager.
        if (syncCommand != null && syncCommand.resources != null && !syncCommand.resources.isEmpty()) {
            if (AppContextProvider.isDebuggable()) {
                Logger2.info(TAG, "sync command=" + syncCommand);
            }

            // Command-wide values are resolved once and copied into each resource's model.
            final int iRandom = getInt(syncCommand.random);
            final int iNetwork = getInt(syncCommand.network);
            final int iPriority = getInt(syncCommand.priority);
            final boolean allowBgdl = getBoolean(syncCommand.allowBgdl);
            // An unknown cache type throws, and so does a null one from the enum switch, ending
            // the whole command before any task is stored.
            final int cacheType = toCacheTypeCode(syncCommand.cacheType);
            final int retries = getInt(syncCommand.retries);
            final long validation = getLong(syncCommand.validation);

            TaskManager.getIns().loadAllTaskToMem();

            for (SyncResource resource : syncCommand.resources) {
                PreDownloadModel model = new PreDownloadModel();
                model.taskStatusInfo = new PreDownloadModel.TaskStatusInfo();
                model.creatTime = System.currentTimeMillis();
                model.syncTaskModel = new PreDownloadModel.SyncTaskModel();
                model.syncTaskModel.random = iRandom;
                model.syncTaskModel.network = iNetwork;
                model.syncTaskModel.priority = iPriority;
                model.syncTaskModel.allowBgdl = allowBgdl;
                model.syncTaskModel.bizid = syncCommand.bizId;
                model.syncTaskModel.cache_type = cacheType;
                model.syncTaskModel.retries = retries;
                model.syncTaskModel.syncId = syncCommand.syncId;
                model.syncTaskModel.validation = validation;
                model.syncTaskModel.resource_info = new PreDownloadModel.ResInfo();
                model.syncTaskModel.resource_info.url = resource.url;
                // Expiration is built from the resource's expire time and offset, each defaulting
                // to 0 when absent.
                model.syncTaskModel.resource_info.expiration = TimeUtil.toExpiration(getLong(resource.expireTime), getInt(resource.expireOffset));
                model.syncTaskModel.resource_info.digest = resource.digest;
                model.syncTaskModel.resource_info.size = getInt(resource.size);
                if (!TaskManager.getIns().verifyTaskTime(model)) {
                    Logger2.info(TAG, "sync verifyTaskTime fail=" + model.getTaskPath());
                    continue;
                }

                // When the global clean flag is set every resource is discarded; otherwise only
                // those in the clean map are skipped.
                if (TaskManager.getIns().getCleanFlag() || TaskManager.getIns().inCleanMap(model)) {
                    Logger2.info(TAG, "ignore by cleaned, path=" + model.getTaskPath() + " ;cleanTag=" + TaskManager.getIns().getCleanFlag());
                    continue;
                }

                // A model already in memory is not stored again; a new one is added to memory by
                // this call and then stored.
                boolean isInMem = TaskManager.getIns().isTaskExistInMemAndAddIfAbsent(model);
                if (!isInMem) {
                    TaskManager.getIns().addTaskToSp(model);
                }

                Logger2.info(TAG, "sync task=" + model.getTaskPath() + " ;isInMem=" + isInMem);
            }

            // A negative delay counts as 0; the value is in milliseconds.
            int iDelay = Math.max(syncCommand.delay, 0);
            if(syncCommand.random > 0) {
                // 加入随机扰动
                iDelay = iDelay + RandomUtil.randomInt(Math.min(1000,syncCommand.random),Math.max(1000,syncCommand.random));
            }
            Logger2.info(TAG, "SyncTrigger to start delay=" + iDelay + " ms");

            TaskStarter.getInc(FromEnum.SYNC);
            try {
                ((DelayedExecutor) getExcutor()).schedule(new Runnable() {
                    @Override
                    public void run() {
                        start();
                    }
                }, "ccdn_sync_predown", iDelay, TimeUnit.MILLISECONDS);
            } catch (Throwable e) {
                Logger2.warn(TAG, "sync task schedule exp=" + e.toString());
            }

            return;
        }

        Logger2.warn(TAG, "resource info is empty");
    }

    /**
     * getInt, getLong and getBoolean map a null box to 0, 0L or false.
     */
    public int getInt(Integer param) {
        int iParam = 0;
        if (param != null) {
            iParam = param.intValue();
        }
        return iParam;
    }

    public long getLong(Long param) {
        long lParam = 0L;
        if (param != null) {
            lParam = param.longValue();
        }
        return lParam;
    }

    public boolean getBoolean(Boolean param) {
        boolean bParam = false;
        if (param != null) {
            bParam = param.booleanValue();
        }
        return bParam;
    }

    /**
     * CCDN_HTTP and CCDN_PACKAGE share code 1 and CCDN_APP maps to 2.
     */
    private int toCacheTypeCode(CacheType type) {
        switch (type) {
            case CCDN_HTTP:
            case CCDN_PACKAGE:
                return 1;
            case CCDN_APP:
                return 2;
            default:
                throw new RuntimeException("illegal cache type:" + type);
        }
    }
}
