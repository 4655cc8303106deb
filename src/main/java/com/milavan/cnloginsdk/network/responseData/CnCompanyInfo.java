/*
 * One employee identity shown on the company pages: it adds the employee id, enterprise,
 * department, number and duty to the cpCode inherited from CnEmployeeBaseInfoDTO, plus a selection
 * flag for the list.
 */
package com.milavan.cnloginsdk.network.responseData;

/**
 * A company (employee identity) of the signed-in account, as listed on the company pages.
 */
public class CnCompanyInfo extends CnEmployeeBaseInfoDTO implements java.io.Serializable {
    private Long employeeId;
    private String enterpriseName;
    private String departmentName;
    private String employeeNo;
    private String dutyName;
    /**
     * Starts as false, so a freshly built entry is unselected; the setter still accepts null, so
     * readers must check before unboxing it.
     */
    private Boolean selected = false;

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getEmployeeNo() {
        return employeeNo;
    }

    public void setEmployeeNo(String employeeNo) {
        this.employeeNo = employeeNo;
    }

    public String getDutyName() {
        return dutyName;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
