/*
 * Holds one stored report request with six string fields, which RequestDataDao maps to the
 * REQUEST_DATA table. requestId is the primary key, and reportCode must be non-null when the
 * entity is saved. RequestDataService copies these fields to and from ReportRequest in both
 * directions.
 */
package com.milavan.wenger_base.databases;

public class RequestData{

    /**  Request id */
    public String requestId;

    /**  Report code */
    public String reportCode;

    /**  API Name */
    public String apiName;

    /**  Report time */
    public String reportTime;

    /**  Report description */
    public String reportDesc;

    /**  Associated parts */
    public String partCode;

    /**
     * Parameter order matches the table's column order, and RequestDataDao.readEntity relies on
     * this when it calls the constructor.
     */
    public RequestData(String requestId, String reportCode, String apiName, String reportTime, String reportDesc, String partCode) {
        this.requestId = requestId;
        this.reportCode = reportCode;
        this.apiName = apiName;
        this.reportTime = reportTime;
        this.reportDesc = reportDesc;
        this.partCode = partCode;
    }

    public String getApiName() {
        return apiName;
    }

    public String getPartCode() {
        return partCode;
    }

    public String getReportCode() {
        return reportCode;
    }

    public String getReportDesc() {
        return reportDesc;
    }

    public String getReportTime() {
        return reportTime;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public void setPartCode(String partCode) {
        this.partCode = partCode;
    }

    /**
     * reportCode must be non-null before the entity is saved: its column is NOT NULL and the DAO
     * binds it without a null check.
     */
    public void setReportCode(String reportCode) {
        this.reportCode = reportCode;
    }

    public void setReportDesc(String reportDesc) {
        this.reportDesc = reportDesc;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    /**
     * The request id is the row's primary key, so changing it on a stored entity makes it refer to
     * a different row.
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public RequestData () {

    }
}
