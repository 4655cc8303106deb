/*
 * Plain holder for one locker order. fastjson's JSONField names map the snake_case JSON keys onto
 * these fields, and overTime is an int placed into the overdue label.
 */
package com.milavan.sdk.locker.detail;

import com.alibaba.fastjson.annotation.JSONField;

class LockerOrder {

    @JSONField(name = "guest_name")
    String guestName;

    @JSONField(name = "guest_phone")
    String guestPhone;

    @JSONField(name = "in_time_str")
    String inTime;

    @JSONField(name = "mail_no")
    String mailNumber;

    @JSONField(name = "over_time")
    int overTime;

}
