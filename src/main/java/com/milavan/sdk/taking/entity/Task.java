package com.milavan.sdk.taking.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Fields map to the JSON keys named in the annotations. Keys missing from the payload leave the
 * Java defaults: 0, false or null.
 */
public class Task {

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
     * The JSON key "expire" is bound to isTimeout.
     */
    @JSONField(name = "expire")
    public boolean isTimeout;

    /**
     * A long, unlike the other date fields, which stay as strings.
     */
    @JSONField(name = "expect_got_date_long")
    public long expectGotTime;

    @JSONField(name = "time_type")
    public int timeType;




}
