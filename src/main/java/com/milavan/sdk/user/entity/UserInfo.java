/*
 * Plain mutable bean of fourteen profile fields, each with a getter and setter that store or
 * return the value as given with no checks, so every field holds whatever its setter last
 * received: null for an unset string and 0 for companyType.
 */
package com.milavan.sdk.user.entity;

/**
 * The courier profile the host app (CP) hands to the SDK at login.
 */
public class UserInfo {

    private String userId;
    private String loginId;
    private String authCode;
    private String name;
    private String phone;
    private String avatarUrl;
    private String company;
    /**
     * A primitive int, so an instance that never had this set reports 0, and 0 cannot be told
     * apart from an explicit 0.
     */
    private int companyType;
    private String cpCode;
    private String city;
    private String duty;
    private String employeeNo;
    private String workStation;
    /**
     * The getter and setter use this exact spelling too, so any code that reaches the field by
     * accessor name must use it as it stands.
     */
    private String alipayAcount;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getLoginId() { return loginId; }
    public void setLoginId(String loginId) { this.loginId = loginId; }
    public String getAuthCode() { return authCode; }
    public void setAuthCode(String authCode) { this.authCode = authCode; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public String getCompany() { return company; }
    public void setCompany(String company) { this.company = company; }
    public int getCompanyType() { return companyType; }
    public void setCompanyType(int companyType) { this.companyType = companyType; }
    public String getCpCode() { return cpCode; }
    public void setCpCode(String cpCode) { this.cpCode = cpCode; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDuty() { return duty; }
    public void setDuty(String duty) { this.duty = duty; }
    public String getEmployeeNo() { return employeeNo; }
    public void setEmployeeNo(String employeeNo) { this.employeeNo = employeeNo; }
    public String getWorkStation() { return workStation; }
    public void setWorkStation(String workStation) { this.workStation = workStation; }
    public String getAlipayAcount() { return alipayAcount; }
    public void setAlipayAcount(String alipayAcount) { this.alipayAcount = alipayAcount; }
}
