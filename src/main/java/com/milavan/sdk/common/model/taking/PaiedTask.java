/*
 * Carries a payment message: a message type and a nested TaskInfoBean with task and order ids,
 * real and added price strings, pay state, order status and sender name. fastjson fills both
 * levels by the annotated names. TaskInfoBean sets orderStatus to -10000 in its constructor, so a
 * message whose JSON has no order_status reports -10000 rather than 0. setOrderStatus returns the
 * bean so calls can be chained.
 */
package com.milavan.sdk.common.model.taking;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.verify.Verifier;

public class PaiedTask {

    @JSONField(name = "message_type")
    private int messageType;
    /**
     * Stays null when the JSON has no task_info, so callers must check it before reading the
     * nested fields.
     */
    @JSONField(name = "task_info")
    private TaskInfoBean taskInfo;

    public PaiedTask() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public TaskInfoBean getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(TaskInfoBean taskInfo) {
        this.taskInfo = taskInfo;
    }

    @Override
    public String toString() {
        return "PaiedTask{" +
                "messageType=" + messageType +
                ", taskInfo=" + taskInfo +
                '}';
    }

    public static class TaskInfoBean {

        /**
         * Prices are kept as strings exactly as received; nothing here parses them as numbers.
         */
        @JSONField(name = "added_price")
        private String addedPrice;
        @JSONField(name = "order_id")
        private long orderId;
        /**
         * payState holds the raw integer from pay_state; this class defines no named values for
         * it.
         */
        @JSONField(name = "pay_state")
        private int payState;
        @JSONField(name = "real_price")
        private String realPrice;
        @JSONField(name = "task_id")
        private long taskId;
        @JSONField(name = "order_status")
        private int orderStatus;
        @JSONField(name = "sender_user_name")
        private String senderUserName;

        /**
         * fastjson creates the bean through this no-argument constructor before setting fields, so
         * an order_status in the JSON replaces -10000 and a missing key leaves it in place.
         */
        public TaskInfoBean() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            orderStatus = -10000;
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

        public String getRealPrice() {
            return realPrice;
        }

        public void setRealPrice(String realPrice) {
            this.realPrice = realPrice;
        }

        public String getAddedPrice() {
            return addedPrice;
        }

        public void setAddedPrice(String addedPrice) {
            this.addedPrice = addedPrice;
        }

        public int getPayState() {
            return payState;
        }

        public void setPayState(int payState) {
            this.payState = payState;
        }

        public String getSenderUserName() {
            return senderUserName;
        }

        public void setSenderUserName(String senderUserName) {
            this.senderUserName = senderUserName;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        /**
         * @param orderStatus
         * @return 当前对象，便于链式调用
         */
        public TaskInfoBean setOrderStatus(int orderStatus) {
            // Overwrites the -10000 starting value; no range check is applied.
            this.orderStatus = orderStatus;

            return this;
        }

        @Override
        public String toString() {
            return "TaskInfoBean{" +
                    "taskId=" + taskId +
                    ", orderId=" + orderId +
                    ", realPrice='" + realPrice + '\'' +
                    ", addedPrice='" + addedPrice + '\'' +
                    ", payState=" + payState +
                    ", orderStatus=" + orderStatus +
                    ", senderUserName='" + senderUserName + '\'' +
                    '}';
        }
    }
}
