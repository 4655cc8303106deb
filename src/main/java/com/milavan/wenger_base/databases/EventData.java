/*
 * Holds one recorded monitoring event: module, report code, description, error value and reason,
 * device id and event time. EventDataDao reads and writes it through its getters and setters to
 * move values to and from the EVENT_DATA table. A null eventId means the row has not been
 * inserted; after an insert the DAO sets eventId to the new row id. reportCode maps to a NOT NULL
 * column, so it must be set before saving. eventTime is compared against time bounds by
 * EventDataService.
 */
package com.milavan.wenger_base.databases;

public class EventData {

    public    Long   eventId;               //主键 ID
    public    String module;                //监控类型
    public    String reportCode;            //上报编码
    public    String desc;                  //异常描述
    public    String errorValue;            //异常参数
    public    String deviceId;              //设备 ID
    public    String errorReason;           //异常原因
    public    Long   eventTime;             //发生时间

    /**
     * The parameter order matches column offsets 0 to 7, which EventDataDao.readEntity passes in
     * that order.
     */
    public EventData(Long eventId, String module, String reportCode, String desc, String errorValue,
                     String deviceId, String errorReason, Long eventTime) {
        this.eventId = eventId;
        this.module = module;
        this.reportCode = reportCode;
        this.desc = desc;
        this.errorValue = errorValue;
        this.deviceId = deviceId;
        this.errorReason = errorReason;
        this.eventTime = eventTime;
    }

    /**
     * Gives an empty instance whose fields can be set one by one through the setters.
     */
    public EventData() {
    }

    public String getDesc() {
        return desc;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public String getErrorValue() {
        return errorValue;
    }

    public Long getEventId() {
        return eventId;
    }

    public Long getEventTime() {
        return eventTime;
    }

    public String getModule() {
        return module;
    }

    public String getReportCode() {
        return reportCode;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    public void setErrorValue(String errorValue) {
        this.errorValue = errorValue;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public void setEventTime(Long eventTime) {
        this.eventTime = eventTime;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setReportCode(String reportCode) {
        this.reportCode = reportCode;
    }
}
