package com.milavan.sdk.common.model.taking;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Push message: tasks of a group were taken by another courier (or cancelled); the listed task
 * ids leave the group, or the whole group when all of its tasks are listed.
 */
public class TokeTask {
    @JSONField(name = "message_type")
    private int messageType;

    @JSONField(name = "task_group_id")
    private String taskGroupId;

    @JSONField(name = "task_id_list")
    private List<Long> taskIdList;

    public int getMessageType() { return messageType; }
    public void setMessageType(int messageType) { this.messageType = messageType; }
    public String getTaskGroupId() { return taskGroupId; }
    public void setTaskGroupId(String taskGroupId) { this.taskGroupId = taskGroupId; }
    public List<Long> getTaskIdList() { return taskIdList; }
    public void setTaskIdList(List<Long> taskIdList) { this.taskIdList = taskIdList; }

    @Override
    public String toString() {
        return "TokeTask{taskGroupId='" + taskGroupId + "', taskIdList=" + taskIdList + '}';
    }
}
