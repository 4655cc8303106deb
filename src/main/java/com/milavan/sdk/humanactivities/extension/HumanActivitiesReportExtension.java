/*
 * Supplies the task that uploads one behaviour record to a server API through the async task
 * framework. getTask wraps a TaskModel in HumanActivitiesReportTask, whose run parses the model's
 * extension JSON into string parameters and fills in userId from the task when the payload lacks
 * one. It then posts the parameters to a fixed API name, version 1.0, and turns the network result
 * into onSuccess or onFailed on the framework's Callback.
 */
package com.milavan.sdk.humanactivities.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.async_task.ITask;
import com.milavan.sdk.async_task.ITaskExtension;
import com.milavan.sdk.async_task.model.TaskContract;
import com.milavan.sdk.humanactivities.mtop.CNMtopNetwork;
import com.milavan.sdk.humanactivities.mtop.CNMtopRequest;
import com.milavan.sdk.humanactivities.mtop.ICNMtopResultListener;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class HumanActivitiesReportExtension implements ITaskExtension {

    public static final String TASK_TYPE = "HumanActivitiesReportTask";


    @Override
    public ITask getTask(TaskContract.TaskModel model) {
        return new HumanActivitiesReportTask(model);
    }

    public static class HumanActivitiesReportTask extends ITask {

        public HumanActivitiesReportTask(TaskContract.TaskModel task) {
            super(task);
        }

        @Override
        public void run(final Callback callback) throws Exception {
            // task.extension must hold JSON object text; getString turns each value into a string,
            // so {"height":2.5} becomes the parameter "2.5".
            JSONObject object = JSON.parseObject(task.extension);
            CNMtopRequest request = new CNMtopRequest();
            request.setApiName("mtop.milavan.octans.identified.behavior.data.report");
            request.setVersion("1.0");
            request.setMethod(MethodEnum.POST);
            Map<String, String> params = new HashMap<>(object.size());
            for (String key : object.keySet()) {
                params.put(key, object.getString(key));
            }
            // The task's userId replaces the payload's value when the key is missing, its value is
            // JSON null, or it is the literal text "null".
            if (!params.containsKey("userId") || params.get("userId") == null || "null".equals(params.get("userId"))) {
                params.put("userId", task.userId);
            }
            request.dataParams = params;
            CNMtopNetwork.getInstance().startRequest(request, new ICNMtopResultListener() {
                @Override
                public void onSuccess(MtopResponse mtopResponse) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFail(MtopResponse mtopResponse) {

                    // The failure carries the server's retMsg when a response exists, otherwise a
                    // fixed message.
                    if (mtopResponse != null) {
                        if (callback != null) {
                            callback.onFailed(new Exception(mtopResponse.getRetMsg()));
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed(new Exception("同步失败"));
                        }
                    }
                }
            });
        }
    }

}
