/*
 * Describes the paged POST for completed orders: the shared HTTPS URL fills {url}, and
 * next_task_id with page_size 20 selects the page. The response's next_task_id is the cursor for
 * the following request.
 */
package com.milavan.sdk.taking.neworders.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.taking.neworders.type.CompletedOrder;
import com.milavan.sdk.user.api.ApiPostParam;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

import java.util.ArrayList;
import java.util.List;

@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class CompletedOrdersRequest extends ApiPostParam<CompletedOrdersRequest.ResponseData> {

    /**
     * Cursor taken from the previous response's nextTaskId; it is fixed once the request is built.
     */
    @HttpParam("next_task_id") final int nextTaskId;
    @HttpParam("page_size") int pageSize = 20;
    /**
     * Only fills the {url} placeholder and is not sent as a form field.
     */
    @HttpReplace("url") @NonHttpParam String apiUrl;

    public CompletedOrdersRequest(int next) {
        apiUrl = CNApis.getHttpsUrl();
        nextTaskId = next;
    }

    @Override public String methodName() {
        return "milavan.guoguo.graborder.querycompletedorders";
    }

    public static class ResponseData {

        /**
         * Groups nest three levels deep in the JSON, down to the task list inside each task_dto.
         */
        @JSONField(name = "completed_task_group_list") public GroupList groupList;
        @JSONField(name = "next_task_id") public int nextTaskId;

        public static class GroupList {

            @JSONField(name = "task_group_dto") public TaskGroupWrapper[] wrappers;

            public static class TaskGroupWrapper {

                @JSONField(name = "task_list") public CompletedTaskGroup taskGroup;

                public static class CompletedTaskGroup {
                    @JSONField(name = "task_dto") public List<CompletedOrder> tasks;
                }
            }
        }

        /**
         * Flattens every group's tasks into one list in response order, discarding the grouping; a
         * null wrappers array yields an empty list.
         */
        public List<CompletedOrder> getCompletedOrders() {
            List<CompletedOrder> ret = new ArrayList<>();
            if (groupList.wrappers != null) {
                for (GroupList.TaskGroupWrapper wrapper : groupList.wrappers) {
                    ret.addAll(wrapper.taskGroup.tasks);
                }
            }
            return ret;
        }
    }
}
