/*
 * Runs one pre-download as a queued task. The constructor takes priority and the URL tag from the
 * request. taskRun first checks the model through the request's callback, then builds a
 * ResourceDescriptor from the model and calls ResourceManager.prefetch. Afterwards it updates the
 * model's status fields in place and notifies the callback: remove on success, update on failure.
 * It ends by reporting an ExpData record of the attempt. The callback may be null, in which case
 * verification passes and notifications are skipped.
 */
package com.alipay.mobile.network.ccdn.predl.mgr;

import android.os.SystemClock;

import com.alipay.mobile.network.ccdn.CacheManager;
import com.alipay.mobile.network.ccdn.ResourceManager;
import com.alipay.mobile.network.ccdn.api.AsynExecResult;
import com.alipay.mobile.network.ccdn.config.CcdnConfig;
import com.alipay.mobile.network.ccdn.constants.CacheType;
import com.alipay.mobile.network.ccdn.jni.ResourceDescriptor;
import com.alipay.mobile.network.ccdn.predl.data.PreDownReq;
import com.alipay.mobile.network.ccdn.predl.data.PreDownloadModel;
import com.alipay.mobile.network.ccdn.predl.task.TaskBean;
import com.alipay.mobile.network.ccdn.report.ExpData;
import com.alipay.mobile.network.ccdn.util.Logger2;
import com.alipay.mobile.network.ccdn.util.TimeUtil;

public class PreDownTask extends com.alipay.mobile.network.ccdn.predl.task.TaskBean {
    public PreDownReq mReq;
    /**
     * An invalid request leaves mReq null, which taskRun and getTaskId treat as an invalid task. A
     * request without syncTaskModel is kept but gets no priority or tag.
     */
    public PreDownTask(PreDownReq task) {
        if (task == null || task.mInfo == null || !task.mInfo.checkValid()) {
            return;
        }
        this.mReq = task;
        if (task.mInfo.syncTaskModel == null) {
            return;
        }
        setPriority(task.mInfo.syncTaskModel.priority);
        if (mReq.mInfo.syncTaskModel.resource_info != null) {
            setTag(mReq.mInfo.syncTaskModel.resource_info.url);
        }
    }

    @Override
    public void onMergeTask(TaskBean merge){
        Logger2.debug("PreDownTask","onMergeTask tag="+getTag());
    }

    @Override
    public Object taskRun() {
        if (mReq == null) {
            return null;
        }
        PreDownloadModel model = mReq.mInfo;
        ResourceDescriptor resource = null;
        try {
            if (!verifyTaskModel(model)) {
                Logger2.error("PreDownTask", "taskRun fail by verify task is false");
                return null;
            }

            // Marked before the fetch, and cleared again in both result branches below.
            model.taskStatusInfo.isDownloading = true;
            resource = new ResourceDescriptor(
                    model.syncTaskModel.resource_info.url,
                    model.syncTaskModel.cache_type);

            //set expiration
            resource.setExpiration(model.syncTaskModel.resource_info.expiration);
            //set digest
            resource.setExpectMD5(model.syncTaskModel.resource_info.digest);
            //set options
            ResourceDescriptor.Option option = new ResourceDescriptor.Option();
            // The resource size chooses between the large and normal timeouts. An unset size of 0
            // counts as small unless the threshold is 0 or less.
            boolean isLargeRes = model.getResourceSize()>=CcdnConfig.predlConfig.getLargeResourceThreshold();
            option.mTimeOut = CcdnConfig.predlConfig.getTimeout(isLargeRes);
            resource.setOptions(option);
            //set origin type
            resource.setOriginType(model.syncTaskModel.cache_type == CacheType.CCDN_PACKAGE.getValue() ? 3 : 2);

            ResourceManager cache = CacheManager.getResourceManager(false);
            // Returns before any stats are recorded, so no ExpData report is made for this run.
            if (cache == null) {
                Logger2.error("PreDownTask","fail get resource manager, executing will be discard.");
                return null;
            }
            //@stat {
            ExpData exp = new ExpData(true,null);
            exp.type = 0;
            exp.bizId = model.syncTaskModel.bizid;
            exp.syncId = model.syncTaskModel.syncId;
            exp.from = mReq.mFrom;
            exp.priority = model.syncTaskModel.priority;
            exp.resource = resource.toString();
            long costTime = SystemClock.elapsedRealtime();
            //@stat }
            AsynExecResult result = null;
            // A prefetch that throws is only logged. The null result is then replaced by an empty
            // AsynExecResult, so the code below can read a status code without null checks.
            try {
                result = cache.prefetch(resource, true,true);
            }catch (Throwable e){
                Logger2.warn("PreDownTask","prefetch exp",e);
            }

            if (result == null) {
                result = new AsynExecResult<>();
            }

            try {
                if (result.isSuccess()) {
                    Logger2.info("PreDownTask", "prefetch resource[" + resource + "] success");
                    model.taskStatusInfo.hasDownload = true;
                    model.taskStatusInfo.isDownloading = false;
                    notifyRemove(model.getTaskKey());
                } else {
                    Logger2.error("PreDownTask", "prefetch resource[" + resource + "] fail: " + result.getStatusCode() + ", message: " + result.getMessage());
                    // A failure counts toward both the daily and the total budgets and stamps
                    // today's day. The model is then handed to the callback through onUpdate.
                    model.taskStatusInfo.errorRetryTimes++;
                    model.taskStatusInfo.totalErrorRetryTimes++;
                    model.taskStatusInfo.errorRetryDay = TimeUtil.getCurrentDay();
                    model.taskStatusInfo.hasDownload = false;
                    model.taskStatusInfo.isDownloading = false;
                    notifyUpdate(model);
                }
            }finally {
                // Runs in finally, so the attempt is reported even if a status update or callback
                // throws.
                exp.statusCode = result.getStatusCode();
                exp.dataSize = resource.getDataSize();
                exp.costTime = SystemClock.elapsedRealtime() - costTime;
                // Milliseconds between the model's creation and now, with the sign dropped by abs.
                exp.waitTime = Math.abs(System.currentTimeMillis()-model.creatTime);
                // On success this attempt was not counted in the failure total, so one is added.
                // On failure the total already includes it. With retries 3, a success after one
                // earlier failure gives attempts 2 and exhausted 0. A third failure gives attempts
                // 3 and exhausted 1.
                if (result.isSuccess()){
                    exp.attempts = model.taskStatusInfo.totalErrorRetryTimes+1;
                    exp.retriesExhausted = model.taskStatusInfo.totalErrorRetryTimes+1 < model.syncTaskModel.retries ? 0 : 1;
                }else{
                    exp.attempts = model.taskStatusInfo.totalErrorRetryTimes;
                    exp.retriesExhausted = model.taskStatusInfo.totalErrorRetryTimes < model.syncTaskModel.retries ? 0 : 1;
                }
                exp.report();
            }
        }catch (Throwable e){
            Logger2.info("PreDownTask","predownload error, resource: " + model,e);
        }
        Logger2.debug("PreDownTask","predownload end key="+(model!=null? model.getTaskKey():""));
        return null;
    }

    @Override
    public void onAddTask() {
    }

    @Override
    protected void logByLevel(String tag,String log,Throwable t, int level){
        // Level 2 logs as a warning with the throwable. Every other level logs at debug and drops
        // the throwable.
        if (2==level){
            Logger2.warn(tag,log,t);
        }else{
            Logger2.debug(tag,log);
        }
    }

    @Override
    public String getTaskId(){
        // Falls back to a fixed string when the constructor rejected the request.
        return mReq == null ? "invalid id" : mReq.mInfo.getTaskKey();
    }

    private void notifyRemove(String taskid){
        if (mReq != null && mReq.mCallBack != null){
            mReq.mCallBack.onRemove(taskid);
        }
    }

    private void notifyUpdate(PreDownloadModel task){
        if (mReq != null && mReq.mCallBack != null){
            mReq.mCallBack.onUpdate(task);
        }
    }

    private boolean verifyTaskModel(PreDownloadModel model){
        // With no callback, verification passes and the task runs.
        if (mReq == null || mReq.mCallBack == null){
            return true;
        }
        return mReq.mCallBack.verifyTask(model);
    }

    @Override
    public void onStateChange(int s) {
        Logger2.debug("PreDownTask","onStateChange state="+s+";url="+getTag());
    }
}
