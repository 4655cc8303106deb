package com.milavan.cnloginsdk.network.responseData;

import java.util.Map;

/**
 * Login result of the employee login SDK: the session, its refresh token, the account and the
 * employee (company) it is bound to, and extra flags in ext.
 */
public class CnLoginInfo {
    private String sessionId;
    private String refreshToken;
    private Long cnAccountId;
    private Long employeeId;
    private Map<String, Object> ext;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public Long getCnAccountId() {
        return cnAccountId;
    }

    public void setCnAccountId(Long cnAccountId) {
        this.cnAccountId = cnAccountId;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }
}
