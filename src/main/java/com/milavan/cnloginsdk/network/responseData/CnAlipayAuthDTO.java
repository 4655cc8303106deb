/*
 * Bean for the Alipay authorization check: the status as a string, the list of accounts found, and
 * the Alipay account, employee name and real name tied to it.
 */
package com.milavan.cnloginsdk.network.responseData;

import java.util.ArrayList;

/**
 * Result of the Alipay authorization check: status and the Alipay accounts found.
 */
public class CnAlipayAuthDTO {
    private String status;
    /**
     * The getter hands back the same list object that the setter stored, with no copy, so a
     * caller's changes show in this object; it is null until set.
     */
    private ArrayList<CnAccountsInfo> accountsInfo;
    private String alipayAccount;
    private String employeeName;
    private String realName;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<CnAccountsInfo> getAccountsInfo() {
        return accountsInfo;
    }

    public void setAccountsInfo(ArrayList<CnAccountsInfo> accountsInfo) {
        this.accountsInfo = accountsInfo;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
