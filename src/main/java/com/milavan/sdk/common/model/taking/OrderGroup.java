/*
 * Groups orders under one task group id with a reward and a reported task count. The orders sit in
 * a list inside a nested TaskListBean, matching the task_list and task_dto JSON shape. Helpers
 * that read the first task or the group size check both levels for null and return null or 0 when
 * no task is present. Equality and hashing use only taskGroupId, so two groups with the same id
 * but different tasks count as one in sets and maps.
 */
package com.milavan.sdk.common.model.taking;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.verify.Verifier;

import java.util.List;

public class OrderGroup {

    @JSONField(name = "reward")
    private double reward;
    @JSONField(name = "task_list")
    private TaskListBean taskList;
    @JSONField(name = "task_group_id")
    private String taskGroupId;
    @JSONField(name = "task_nums")
    private int taskNums;//订单组中订单数量

    public OrderGroup() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Builds a group that holds only an id, usable as a lookup key because equals compares ids
     * only.
     */
    public OrderGroup(String taskGroupId) {
        this.taskGroupId = taskGroupId;
    }

    public OrderTask getFirstTask() {
        if (taskList != null && taskList.getTaskDto() != null && !taskList.getTaskDto().isEmpty()) {
            return taskList.getTaskDto().get(0);
        }
        return null;
    }

    @Deprecated
    public void setFirstTask(OrderTask task) {
        if (taskList != null && taskList.getTaskDto() != null && !taskList.getTaskDto().isEmpty()) {
            taskList.getTaskDto().set(0, task);
        }
    }

    public int getGroupSize() {
        if (taskList != null && taskList.getTaskDto() != null && !taskList.getTaskDto().isEmpty()) {
            return taskList.getTaskDto().size();
        }
        return 0;
    }


    public double getReward() {
        return reward;
    }

    public void setReward(double reward) {
        this.reward = reward;
    }

    public TaskListBean getTaskList() {
        return taskList;
    }

    public void setTaskList(TaskListBean taskList) {
        this.taskList = taskList;
    }

    public String getTaskGroupId() {
        return taskGroupId;
    }

    public void setTaskGroupId(String taskGroupId) {
        this.taskGroupId = taskGroupId;
    }

    public int getTaskNums() {
        return taskNums;
    }

    public void setTaskNums(int taskNums) {
        this.taskNums = taskNums;
    }

    /**
     * Mirrors the JSON wrapper object that holds the task_dto array.
     */
    public static class TaskListBean {
        @JSONField(name = "task_dto")
        private List<OrderTask> taskDto;

        public TaskListBean() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        public List<OrderTask> getTaskDto() {
            return taskDto;
        }

        public void setTaskDto(List<OrderTask> taskDto) {
            this.taskDto = taskDto;
        }

        @Override
        public String toString() {
            return "TaskListBean{" +
                    "taskDto=" + taskDto +
                    '}';
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof OrderGroup && this.taskGroupId.equals(((OrderGroup) obj).taskGroupId);
    }

    @Override
    public int hashCode() {
        return taskGroupId == null ? 0 : taskGroupId.hashCode();
    }

    @Override
    public String toString() {
        return "OrderGroup{" +
                "reward=" + reward +
                ", taskList=" + taskList +
                ", taskGroupId='" + taskGroupId + '\'' +
                ", taskNums=" + taskNums +
                '}';
    }
}
