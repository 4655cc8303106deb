/*
 * Collects recognized-activity models and ships them in batches. queue buffers each model and
 * tells the upload listener at once. On the twelfth model it serializes the whole batch into one
 * parameter map, which is both added as a task to AsyncTaskManager and sent as a tracking event.
 * report does the same for a single model without buffering. One instance is created on the first
 * getInstance and keeps the first context passed in.
 */
package com.milavan.sdk.humanactivities;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.milavan.sdk.async_task.AsyncTaskManager;
import com.milavan.sdk.async_task.model.TaskContract;
import com.milavan.sdk.humanactivities.models.HumanActivitiesUploadModel;
import com.milavan.wireless.tracking.core.Tracker;
import com.milavan.wireless.tracking.core.event.TrackEventBuilder;

import java.util.HashMap;
import java.util.Map;

public class HumanActivitiesReporter {
    protected static HumanActivitiesReporter INSTANCE;
    private UploadListener mUploadListener;
    private Context mContext;
    public static final String KEY_REPORT_TASK_TYPE = "HumanActivitiesReportTask";
    private int REPORT_BUFFER_SIZE = 12;
    private JSONArray humanActivitiesUploadModelBuffer;

    public static HumanActivitiesReporter getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new HumanActivitiesReporter(context);
        }

        return INSTANCE;
    }

    private HumanActivitiesReporter(Context context) {
        humanActivitiesUploadModelBuffer = new JSONArray(REPORT_BUFFER_SIZE);
        mContext = context;
    }

    /**
     * 注册上传监听器
     * @param uploadListener
     */
    public void registerListener(UploadListener uploadListener) {
        mUploadListener = uploadListener;
    }

    /**
     * 反注册上传监听器
     */
    public void unregisterListener() {
        mUploadListener = null;
    }

    /**
     * Synchronized so two callers cannot flush the same buffer twice or add to it while it is
     * being replaced.
     */
    public synchronized void queue(HumanActivitiesUploadModel humanActivitiesUploadModel) {
        humanActivitiesUploadModelBuffer.add(humanActivitiesUploadModel);
        if (mUploadListener != null) {
            mUploadListener.onUpload(humanActivitiesUploadModel);
        }
        // With 11 models buffered, the 12th makes the size 12 and flushes all twelve, then a new
        // empty buffer starts.
        if (humanActivitiesUploadModelBuffer.size() >= REPORT_BUFFER_SIZE) {
            TaskContract.TaskModel taskModel = new TaskContract.TaskModel();
            taskModel.taskType = KEY_REPORT_TASK_TYPE;
            taskModel.taskGroup = KEY_REPORT_TASK_TYPE;
            Map<String, String> dataParams = buildDataParams(humanActivitiesUploadModelBuffer);
            taskModel.extension = JSON.toJSONString(dataParams);
            AsyncTaskManager.getInstance(mContext).addTask(taskModel);
            // The task manager is started here after adding the task; report only adds its task.
            AsyncTaskManager.getInstance(mContext).start();
            uploadBehaviorData(dataParams);
            humanActivitiesUploadModelBuffer = new JSONArray(REPORT_BUFFER_SIZE);
        }
    }

    public void report(HumanActivitiesUploadModel humanActivitiesUploadModel) {
        TaskContract.TaskModel taskModel = new TaskContract.TaskModel();
        taskModel.taskType = KEY_REPORT_TASK_TYPE;
        taskModel.taskGroup = KEY_REPORT_TASK_TYPE;
        JSONArray models = new JSONArray(1);
        models.add(humanActivitiesUploadModel);
        Map<String, String> dataParams = buildDataParams(models);
        taskModel.extension = JSON.toJSONString(dataParams);
        AsyncTaskManager.getInstance(mContext).addTask(taskModel);
        if (mUploadListener != null) {
            mUploadListener.onUpload(humanActivitiesUploadModel);
        }
        uploadBehaviorData(dataParams);
    }


    private Map<String, String> buildDataParams(JSONArray array) {

        Map<String, String> params = new HashMap<String, String>();

        params.put("bizCode", HumanActivitiesConfig.bizCode);
        params.put("identifiedBehaviors", array.toJSONString());
        // String.valueOf turns an unset user id into the text "null", while an unset bizCode is
        // stored as a null value.
        params.put("userId", String.valueOf(HumanActivitiesConfig.customUserId));

        return params;
    }


    private void uploadBehaviorData(Map<String, String> params) {
        // Tracking failures are swallowed, so one cannot stop queue from resetting its buffer.
        try {
            Tracker.getInstance().send(new TrackEventBuilder("behavior").setPage("behavior_page").setProperties(params));
        } catch (Exception e){

        }
    }

    /**
     * 上传监听器接口
     */
    public interface UploadListener {
        /**
         * 模型数据上传时回调这个接口，返回上传的数据
         * @param upLoadData
         */
        void onUpload(HumanActivitiesUploadModel upLoadData);
    }
}
