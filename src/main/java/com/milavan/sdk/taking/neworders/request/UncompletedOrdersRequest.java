/*
 * Describes the POST for uncompleted orders and the conversion of its grouped response into list
 * rows. The shared HTTPS URL fills {url}, and no paging fields are sent. getUncompletedOrders
 * turns the nested groups into a mixed list of single orders and task groups for the adapter.
 */
package com.milavan.sdk.taking.neworders.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.taking.neworders.type.UncompletedTaskGroup;
import com.milavan.sdk.user.api.ApiPostParam;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

import java.util.ArrayList;
import java.util.List;

@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class UncompletedOrdersRequest extends ApiPostParam<UncompletedOrdersRequest.ResponseData> {

    /**
     * Fills the {url} placeholder only; NonHttpParam keeps it out of the request body.
     */
    @HttpReplace("url") @NonHttpParam String apiUrl;

    public UncompletedOrdersRequest() {
        this.apiUrl = CNApis.getHttpsUrl();
    }

    @Override public String methodName() {
        return "milavan.guoguo.graborder.queryuncompletedorders";
    }

    public static class ResponseData {

        /**
         * Wraps an array of wrappers, each holding one UncompletedTaskGroup.
         */
        @JSONField(name = "uncompleted_task_group_list") public GroupList groupList;

        public static class GroupList {

            @JSONField(name = "task_group_dto") public TaskGroupWrapper[] wrappers;

            public static class TaskGroupWrapper {

                @JSONField(name = "task_list") public UncompletedTaskGroup group;
            }
        }

        /**
         * 只含一个任务的任务组展开为独立的揽件任务，多个任务的保留为任务组
         */
        public List<?> getUncompletedOrders() {
            // For groups with 1, 3 and 0 tasks, the result is [that one task, the 3-task group]; a
            // group with no tasks adds nothing.
            List<Object> ret = new ArrayList<>();
            // A null wrappers array yields an empty list.
            if (groupList.wrappers != null) {
                for (GroupList.TaskGroupWrapper wrapper : groupList.wrappers) {
                    if (wrapper.group.tasks.size() == 1) {
                        ret.addAll(wrapper.group.tasks);
                    } else if (wrapper.group.tasks.size() > 1) {
                        ret.add(wrapper.group);
                    }
                }
            }

            return ret;
        }
    }
}
