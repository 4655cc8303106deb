/*
 * Carries one cancellation message: the cancelled task group, task and order, the packer's user
 * name, and a cancelType that isMine tests against CANCEL_PLAY. Fields are bound from JSON by
 * their fastjson names. setCancelType returns this so calls can be chained.
 */
package com.milavan.sdk.common.model.taking;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.verify.Verifier;

public class CanceledTask {
    @JSONField(name = "message_type")
    private int messageType;//消息类型
    @JSONField(name = "task_group_id")
    private String taskGroupId;//订单组号 取消的订单组号
    @JSONField(name = "task_id")
    private long taskId;//订单id 取消的订单id
    @JSONField(name = "order_id")
    private long orderId;//淘宝主订单id 取消的淘宝主订单id
    @JSONField(name = "cancel_type")
    private int cancelType;//取消的订单是否是我打包播放的 1表示是
    @JSONField(name = "cancel_user_name")
    private String cancelUserName;//打包人的用户名 打包人用户名

    /**
     * Any other cancelType, including the default 0 when the JSON omits cancel_type, makes isMine
     * return false.
     */
    public static final int CANCEL_PLAY = 1;

    public CanceledTask() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public boolean isMine() {
        return this.cancelType == CANCEL_PLAY;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getTaskGroupId() {
        return taskGroupId;
    }

    public void setTaskGroupId(String taskGroupId) {
        this.taskGroupId = taskGroupId;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getCancelUserName() {
        return cancelUserName;
    }

    public void setCancelUserName(String cancelUserName) {
        this.cancelUserName = cancelUserName;
    }

    public int getCancelType() {
        return cancelType;
    }

    /**
     * Unlike the other setters, this one returns the same instance so it can be chained.
     */
    public CanceledTask setCancelType(int cancelType) {
        this.cancelType = cancelType;
        return this;
    }

    /**
     * Lists every field and quotes the two string fields.
     */
    @Override
    public String toString() {
        return "CanceledTask{" +
                "messageType=" + messageType +
                ", taskGroupId='" + taskGroupId + '\'' +
                ", taskId=" + taskId +
                ", orderId=" + orderId +
                ", cancelType=" + cancelType +
                ", cancelUserName='" + cancelUserName + '\'' +
                '}';
    }
}
