/*
 * Holds one pickup task as parsed by fastjson. It extends the shared booking model with public
 * fields bound to snake_case JSON keys such as order_code and mail_no. Status, reassignment state
 * and card tags come with nested enums and classes. The enums carry int values to compare with the
 * plain int fields, which are read as ints rather than as enum types.
 */
package com.milavan.sdk.taking.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.constants.CNOrderStatusCodeConstant;

import java.util.List;

public class Task extends com.milavan.sdk.common.model.Booking {

    public static final int STATUS_WAIT_COLLECT = 20;
    public static final int STATUS_WAIT_SUBMIT_MAIL = 30;


    public static final int LABEL_COMPANY = 1;
    public static final int LABEL_FOLLOW_ORDER = 2;



    @JSONField(name = "task_label")
    public String label;

    @JSONField(name = "task_label_id")
    public int labelId;

    @JSONField(name = "order_code")
    public String orderCode;

    @JSONField(name = "order_id")
    public String orderId;

    @JSONField(name = "order_type")
    public int orderType;

    @JSONField(name = "got_date")
    public String gotDate;


    @JSONField(name = "mail_no")
    public String mailNo;

    /**
     * 状态码
     */
    @JSONField(name = "status")
    public int status;

    /**
     * 状态显示文案
     */
    @JSONField(name = "status_desc")
    public String statusDesc;

    @JSONField(name = "validate_status_desc")
    public String validateStatusDesc;

    @JSONField(name = "validate_status_int")
    public int validateStatus;

    @JSONField(name = "grasp_date")
    public String graspDate;

    @JSONField(name = "dispatch_type")
    public int dispatchType;


    @JSONField(name = "task_id")
    public int taskId;

    @JSONField(name = "end_time")
    public String endTime;

    /**
     * Bound to the JSON key expire, so the Java name does not match the key.
     */
    @JSONField(name = "expire")
    public boolean isTimeout;

    /**
     * Read as a long from expect_got_date_long, unlike gotDate and graspDate, which stay as text.
     */
    @JSONField(name = "expect_got_date_long")
    public long expectGotTime;

    @JSONField(name = "time_type")
    public int timeType;

    /** Order states, the values of statusCode (see CNOrderStatusCodeConstant). */
    public enum StatusCode {
        /**
         * Each value is copied from CNOrderStatusCodeConstant. Some names differ from their
         * constants: WAIT_FOR_CHECKOUT_ORDER takes WAIT_FOR_PAY, and WAIT_FOR_TIMEOUT_CLOSE takes
         * CLOSE.
         */
        WAIT_FOR_PENDING_ORDER(CNOrderStatusCodeConstant.WAIT_FOR_PENDING_ORDER),
        WAIT_FOR_TAKE_ORDER(CNOrderStatusCodeConstant.WAIT_FOR_TAKE_ORDER),
        WAIT_FOR_CHECKOUT_ORDER(CNOrderStatusCodeConstant.WAIT_FOR_PAY),
        WAIT_FOR_SUBMIT_MAIL_NO(CNOrderStatusCodeConstant.WAIT_FOR_SUBMIT_MAILNO),
        NO_PAYED(CNOrderStatusCodeConstant.NO_PAYED),
        WAIT_FOR_TIMEOUT_CLOSE(CNOrderStatusCodeConstant.CLOSE),
        FINISHED(CNOrderStatusCodeConstant.FINISHED);

        /**
         * Compare this with an int status field to match a code; ordinal() does not give these
         * values.
         */
        public final int value;

        StatusCode(int value) {
            this.value = value;
        }
    }

    /** Reassignment state of a task (assignStatus). */
    public enum ReassignStatus {
        /**
         * NONE is 0, the Java default for int, so a task whose JSON has no assign_status still
         * reads as NONE.
         */
        NONE(0),
        REASSIGNING(1);

        public final int value;

        ReassignStatus(int value) {
            this.value = value;
        }
    }

    /** The tags shown on an order card. */
    public static class OrderTags implements java.io.Serializable {
        @JSONField(name = "tags")
        public List<Tag> tags;

        /**
         * Serializable like OrderTags, so the tag list can be passed along with Java
         * serialization.
         */
        public static class Tag implements java.io.Serializable {
            @JSONField(name = "name")
            public String name;
            @JSONField(name = "color")
            public int color;
        }
    }

    @JSONField(name = "assign_status")
    public int assignStatus;

    @JSONField(name = "end_time_desc")
    public String endTimeDesc;

    @JSONField(name = "goods_type")
    public String goodsType;

    @JSONField(name = "has_been_read")
    public boolean hasBeenRead;

    @JSONField(name = "package_send_type")
    public int packageSendType;

    @JSONField(name = "package_send_type_desc")
    public String packageSendTypeDesc;

    @JSONField(name = "pay_type_desc")
    public String payTypeDesc;

    /**
     * The price is kept as the text sent in real_price and is never parsed into a number here.
     */
    @JSONField(name = "real_price")
    public String realPrice;

    @JSONField(name = "receiver_province")
    public String receiverProvince;

    @JSONField(name = "sender_address")
    public String senderAddress;

    @JSONField(name = "sender_ali_phone")
    public String senderAliPhone;

    @JSONField(name = "order_tags")
    public OrderTags orderTags;


}
