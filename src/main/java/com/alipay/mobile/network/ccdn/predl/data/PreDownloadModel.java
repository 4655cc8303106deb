/*
 * Holds one pre-download task as two parts: the sync-side description of the resource to fetch
 * (SyncTaskModel with its ResInfo) and the local progress record (TaskStatusInfo), plus the
 * creation time. Helper methods derive the task key, URL and size, and check validity, expiry and
 * retry budgets. getTaskKey writes the derived key back into taskStatusInfo.taskId, so later calls
 * reuse it. The expiry and retry checks dereference both parts without null checks, so callers
 * must have both set before calling them.
 */
package com.alipay.mobile.network.ccdn.predl.data;

import android.text.TextUtils;

import com.alipay.mobile.common.utils.MD5Util;

public class PreDownloadModel{
    public static class SyncTaskModel {
        public int     cache_type;
        public int     delay;
        public int     random;
        public String  bizid;
        public int     network;
        public String  syncId = "";
        public int     retries;
        public long    validation;
        public int     priority;
        public boolean allowBgdl;
        public ResInfo resource_info;

        public String toString() {
            return "SyncTaskModel{cache_type=" + cache_type +
                    ", delay=" + delay +
                    ", random=" + random +
                    ", bizid='" + bizid +
                    ", network=" + network +
                    ", syncId=" + syncId +
                    ", retries=" + retries +
                    ", validation=" + validation +
                    ", priority=" + priority +
                    ", allowBgdl=" + allowBgdl +
                    ", rinfo=" + resource_info
                    + "}";
        }
    }
    public static class ResInfo {
        public String url = "";
        /**
         * Seconds since the epoch, as checkResourceExpiration compares it against
         * currentTimeMillis / 1000.
         */
        public long   expiration = 0;
        public String digest;
        public int    size = 0;

        public String toString() {
            return
                "ResInfo{url='" + url +
                    ", expir=" + expiration +
                    ", digest='" + digest +
                    ", size='" + size +
                    "}";
        }
    }
    public static class TaskStatusInfo {
        public boolean hasDownload;
        public String  taskId = "";
        public boolean isDownloading;
        public int     errorRetryTimes;
        /**
         * Set to TimeUtil.getCurrentDay() by PreDownTask each time a prefetch fails.
         */
        public int     errorRetryDay;
        public int     totalErrorRetryTimes;
        public boolean isDiscard;

        public String toString() {
            return
                "TaskStatusInfo{" +
                    "hasDownload=" + hasDownload +
                    ", taskid=" + taskId +
                    ", isDownloading=" + isDownloading +
                    ", errorRetryTimes=" + errorRetryTimes +
                    ", errorRetryDay=" + errorRetryDay +
                    ", totalErrorRetryTimes=" + totalErrorRetryTimes +
                    ", isDiscard=" + isDiscard +
                    '}';
        }
    }
    public long                creatTime       = 0;
    public SyncTaskModel       syncTaskModel   = null;
    public TaskStatusInfo      taskStatusInfo  = null;

    /**
     * Returns a cached non-empty taskId if there is one. Otherwise it derives the MD5 of syncId +
     * "&" + url (syncId "s1" and url "u" hash "s1&u") and stores it. Without taskStatusInfo it
     * returns "". Without syncTaskModel or resource_info it returns whatever taskId already holds.
     */
    public String getTaskKey() {
        if (taskStatusInfo != null && !TextUtils.isEmpty(taskStatusInfo.taskId)) {
            return taskStatusInfo.taskId;
        }

        if (syncTaskModel != null && syncTaskModel.resource_info != null && taskStatusInfo != null) {
            taskStatusInfo.taskId = MD5Util.encrypt(syncTaskModel.syncId + "&" + syncTaskModel.resource_info.url);
        }

        return taskStatusInfo != null ? taskStatusInfo.taskId : "";
    }

    public String getTaskPath() {
        return syncTaskModel != null && syncTaskModel.resource_info != null ? syncTaskModel.resource_info.url : "";
    }

    /**
     * is model valid
     * @return true is valid
     */
    public boolean checkValid() {
        // Valid when at least one part is present, so the other part may still be null.
        return (syncTaskModel != null || taskStatusInfo != null);
    }

    /**
     * check whether the resource has expired
     * @return true is expired
     */
    public boolean checkResourceExpiration() {
        // Divides by 1000 to compare in seconds. The default expiration of 0 always counts as
        // expired.
        return syncTaskModel.resource_info.expiration < (System.currentTimeMillis() / 1000);
    }

    /**
     * check errorRetryTimes
     * @param configTimes daily retry limit from config
     * @return true if another retry is allowed today
     */
    public boolean checkRetryTimesPerDay(int configTimes) {
        // The daily limit is the smaller of the config value and the task's own retries. With
        // configTimes 3 and retries 5, errorRetryTimes 2 passes and 3 fails. The == 0 branch lets
        // a task with no failures run even when the limit is 0.
        return (taskStatusInfo.errorRetryTimes < Math.min(configTimes, syncTaskModel.retries)) || taskStatusInfo.errorRetryTimes == 0;
    }

    /**
     * check retries
     * @return true if total retries are not exhausted
     */
    public boolean checkTotalRetryTimes() {
        // Uses <=, so with retries 2 a total of 2 still passes and only 3 fails.
        return taskStatusInfo.totalErrorRetryTimes <= syncTaskModel.retries || taskStatusInfo.totalErrorRetryTimes == 0;
    }

    public int getResourceSize(){
        return syncTaskModel!=null && syncTaskModel.resource_info!=null ? syncTaskModel.resource_info.size : 0;
    }

    public boolean isDiscard(){
        return taskStatusInfo!=null ? taskStatusInfo.isDiscard : false;
    }

    public String toString() {
        return "PreDownloadModel{" +
            "model=" + syncTaskModel +
            ", tasknfo=" + taskStatusInfo + '}';
    }
}
