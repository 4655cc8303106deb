/*
 * Keeps a persistent map of failed uploads, keyed by local file path, so they can be retried
 * later. OSSHelper adds an entry when an upload fails and removes it when one succeeds. Each
 * change schedules an asynchronous save of the whole map as JSON in DataKeeper, and init reloads
 * that map. startUploadTask copies the map and sends each config back through
 * OSSHelper.uploadFile, whose outcome again adds or removes the entry. Adding and removing are
 * synchronized on the manager, and saves and retries run on its executor.
 */
package com.milavan.wenger_upgrade.upgrader.oss;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.StorageUtil;
import com.milavan.wenger_upgrade.upgrader.executor.ExecutorServiceImpl;
import com.milavan.wenger_upgrade.upgrader.oss.model.UploadConfig;
import com.milavan.wenger_upgrade.upgrader.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.util.DataKeeper;

public class OssOperationManager {
    private DataKeeper dataKeeper;
    private static final String TAG = "OssOperationManager";
    /**
     * Cap on queued retries; addUploadTask decides what happens when it is reached.
     */
    private static final int MAX_CONTAINER_CAPACITY = 50;
    private static OssOperationManager INSTANCE;
    private Context context;
    private ExecutorServiceImpl executorService = new ExecutorServiceImpl();
    /**
     * Replaced wholesale when a restore finds stored data.
     */
    private Map<String, UploadConfig> failureMap = new HashMap<>();

    private OssOperationManager() {
    }

    public static OssOperationManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new OssOperationManager();
        }
        return INSTANCE;
    }

    /**
     * Leaves the current map untouched when nothing is stored, when the stored map is empty or
     * when the JSON fails to parse; parse errors are swallowed. It also sets dataKeeper, which
     * saveTaskInfo needs before it can write anything.
     */
    private void restoreTaskInfo() {
        WLog.d(TAG, "\u6062\u590d\u4e0a\u4f20\u91cd\u8bd5\u4efb\u52a1\u6570\u636e");
        dataKeeper = StorageUtil.getInstance().getDataKeeper();
        String taskMapJson = dataKeeper.get("key_app_oss_task_info", "");
        if (TextUtils.isEmpty(taskMapJson)) {
            return;
        }
        try {
            Map<String, UploadConfig> taskMap = JSON.parseObject(taskMapJson, new TypeReference<Map<String, UploadConfig>>() {
            });
            if (CommonUtils.isEmpty(taskMap)) {
                return;
            }
            failureMap = taskMap;
        } catch (Exception e) {
            //ignore
        }
    }

    private void saveTaskInfo() {
        WLog.d(TAG, "\u4fdd\u5b58\u4e0a\u4f20\u91cd\u8bd5\u4efb\u52a1\u6570\u636e");
        executorService.postTask(new Runnable() {
            @Override
            public void run() {
                if (dataKeeper != null) {
                    String taskMapJson;
                    // Serializes under the same lock as add and remove so the snapshot is
                    // consistent, then writes outside the lock. Saves made before init are skipped
                    // because dataKeeper is still null.
                    synchronized (OssOperationManager.this) {
                        taskMapJson = JSON.toJSONString(failureMap);
                    }
                    dataKeeper.put("key_app_oss_task_info", taskMapJson);
                }
            }
        });
    }

    /**
     * A repeated key replaces the old config, so repeated failures of one file keep a single
     * entry.
     */
    public synchronized void addUploadTask(String localFilePath, UploadConfig uploadConfig) {
        if (TextUtils.isEmpty(localFilePath)) {
            return;
        }
        WLog.d(TAG, "\u6dfb\u52a0\u4e0a\u4f20\u91cd\u8bd5\u4efb\u52a1:" + uploadConfig);
        // Reaching the cap drops every entry, not just the oldest: with 50 queued, adding one more
        // leaves a map of 1. This happens even when the key is already present.
        if (failureMap.size() >= MAX_CONTAINER_CAPACITY) {
            failureMap.clear();
        }
        failureMap.put(localFilePath, uploadConfig);
        saveTaskInfo();
    }

    public void init() {
        restoreTaskInfo();
    }

    /**
     * Empty names and unknown keys are ignored without saving.
     */
    public synchronized void removeUploadTask(String fileName) {
        if (CommonUtils.isEmpty(failureMap) || TextUtils.isEmpty(fileName) || !failureMap.containsKey(fileName)) {
            return;
        }
        WLog.d(TAG, "\u79fb\u9664\u4e0a\u4f20\u91cd\u8bd5\u4efb\u52a1:" + fileName);
        failureMap.remove(fileName);
        saveTaskInfo();
    }

    public void startUploadTask() {
        if (CommonUtils.isEmpty(failureMap)) {
            return;
        }
        WLog.d(TAG, "\u5f00\u59cb\u6267\u884c\u4e0a\u4f20\u91cd\u8bd5\u4efb\u52a1");
        executorService.postTask(new Runnable() {
            @Override
            public void run() {
                Set<Map.Entry<String, UploadConfig>> entries;
                synchronized (OssOperationManager.this) {
                    // Iterates a copy, so upload callbacks that add or remove entries during the
                    // loop cannot disturb the iteration.
                    entries = new HashMap<>(failureMap).entrySet();
                }
                for (Map.Entry<String, UploadConfig> entry : entries) {
                    UploadConfig uploadConfig = entry.getValue();
                    if (uploadConfig == null) {
                        continue;
                    }
                    // Each call requests credentials and uploads again; the entry stays in the map
                    // until a success callback removes it.
                    OSSHelper.uploadFile(uploadConfig);
                }
            }
        });
    }
}
