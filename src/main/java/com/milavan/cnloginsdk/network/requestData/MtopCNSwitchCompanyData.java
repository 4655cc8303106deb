/*
 * Payload carrying a session id, an employee id and an app key for the switch-company call. The
 * constructor sets the inherited API_NAME.
 */
package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request data of mtop.milavan.cboss.cnaccount.switch.company.
 */
public class MtopCNSwitchCompanyData extends MtopCNBaseData implements IMTOPDataObject {

    private String sessionId;
    /**
     * A boxed Long, so an unset employee id stays null instead of reading as 0.
     */
    private Long employeeId;
    private String appKey;

    public MtopCNSwitchCompanyData() {
        API_NAME = "mtop.milavan.cboss.cnaccount.switch.company";
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Long getEmployeeId() {
        return this.employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
