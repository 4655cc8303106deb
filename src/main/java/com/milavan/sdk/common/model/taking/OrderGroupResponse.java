/*
 * Maps one paged answer from JSON. The groups sit two levels down, under task_group_list and then
 * task_group_dispatch_record_dto, and has_next says whether another page follows.
 */
package com.milavan.sdk.common.model.taking;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * One page of grabbable task groups.
 */
public class OrderGroupResponse {
    @JSONField(name = "has_next")
    private boolean hasNext;

    @JSONField(name = "task_group_list")
    private TaskGroupList taskGroupList;

    public boolean isHasNext() { return hasNext; }
    public void setHasNext(boolean hasNext) { this.hasNext = hasNext; }
    public TaskGroupList getTaskGroupList() { return taskGroupList; }
    public void setTaskGroupList(TaskGroupList taskGroupList) { this.taskGroupList = taskGroupList; }

    /**
     * When either key is absent, taskGroupList or its list stays null, so callers must check both
     * levels before reading the groups.
     */
    public static class TaskGroupList {
        @JSONField(name = "task_group_dispatch_record_dto")
        private List<OrderGroup> taskGroupDispatchRecordDto;

        public List<OrderGroup> getTaskGroupDispatchRecordDto() { return taskGroupDispatchRecordDto; }
        public void setTaskGroupDispatchRecordDto(List<OrderGroup> list) { this.taskGroupDispatchRecordDto = list; }
    }
}
