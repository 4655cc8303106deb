/*
 * Plain holder for two account names, one for the employee account and one for the personal
 * account, with a getter and setter each and no logic that compares them.
 */
package com.milavan.cnloginsdk.network.responseData;

public class CnCheckNameSame {
    private String employeeAccountName;
    private String personalAccountName;

    public String getEmployeeAccountName() {
        return employeeAccountName;
    }

    public String getPersonalAccountName() {
        return personalAccountName;
    }

    public void setEmployeeAccountName(String employeeAccountName) {
        this.employeeAccountName = employeeAccountName;
    }

    public void setPersonalAccountName(String personalAccountName) {
        this.personalAccountName = personalAccountName;
    }
}
