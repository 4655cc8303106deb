/*
 * Maps one page of the task list response: completed and uncompleted tasks, each grouped by
 * address and sender name, plus the paging fields isEnd and nextStartId. Each level wraps its list
 * in its own object to mirror the nested JSON, so any level may be null.
 */
package com.milavan.sdk.taking.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class TasksData {
    @JSONField(name = "is_end")
    public boolean isEnd;

    @JSONField(name = "next_start_id")
    public int nextStartId;

    @JSONField(name = "complete_task_list")
    public TaskGroupListWrapper completedListWrapper;

    @JSONField(name = "un_complete_task_group_list")
    public TaskGroupListWrapper uncompletedListWrapper;

    public static class TaskGroupListWrapper {

        @JSONField(name = "task_group_dto")
        public List<TaskGroupList> taskGroups;

        public static class TaskGroupList {

            @JSONField(name = "group_addr")
            public String address;

            @JSONField(name = "group_sender_name")
            public String senderName;

            @JSONField(name = "task_list")
            public TaskListWrapper tasksWrapper;

            public static class TaskListWrapper {
                @JSONField(name = "task_dto")
                public List<Task> tasks;
            }
        }
    }

    /**
     * Counts groups, not tasks, and returns 0 when either the wrapper or its list is missing. For
     * example, two groups of five tasks each give 2.
     */
    public int completedGroupsFlatLength() {
        if (completedListWrapper == null) {
            return 0;
        }
        return completedListWrapper.taskGroups == null ? 0 : completedListWrapper.taskGroups.size();

    }

    /**
     * Follows the same null rules as completedGroupsFlatLength, but for the uncompleted side.
     */
    public int uncompletedGroupsFlatLength() {
        if (uncompletedListWrapper == null) {
            return 0;
        }
        return uncompletedListWrapper.taskGroups == null ? 0 : uncompletedListWrapper.taskGroups.size();
    }
}
