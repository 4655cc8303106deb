/*
 * Mutable courier profile holding identity, company, Alipay binding and face-auth state, read and
 * written through plain getters and setters. A few helpers act on groups of fields. isAlipayBound
 * tests alipayId, and clearAliayInfo drops the Alipay and identity-card fields together. The
 * face-auth trio is either reset or replaced from a FaceAuthStatusResponse.
 */
package com.milavan.sdk.user.entity;

import android.text.TextUtils;

import com.milavan.sdk.user.api.face.FaceAuthStatusResponse;
import com.milavan.sdk.user.face.FaceAuthContract;

/**
 * The courier profile the account service keeps (stored as JSON in preferences).
 */
public class User {

    private String userId;
    private String openID;
    private String name;
    private String phone;
    private String avatarUrl;
    private String company;
    private int companyType;
    private String cpCode;
    private String city;
    private String duty;
    private String employeeNo;
    private String workStation;
    private String identityCard;
    private String alipayId;
    private String alipayAcount;
    private boolean deviceFrozen;
    private boolean faceAuthEnabled;
    private boolean faceAuthForced;
    /**
     * Starts as FaceAuthContract.STATUS_NOT_VERIFIED rather than 0, so a newly built User reads as
     * not verified until a status is set.
     */
    private int faceAuthStatus = FaceAuthContract.STATUS_NOT_VERIFIED;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getOpenID() { return openID; }
    public void setOpenID(String openID) { this.openID = openID; }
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
    public String getIdentityCard() { return identityCard; }
    public void setIdentityCard(String identityCard) { this.identityCard = identityCard; }
    public String getAlipayId() { return alipayId; }
    public void setAlipayId(String alipayId) { this.alipayId = alipayId; }
    public String getAlipayAcount() { return alipayAcount; }
    public void setAlipayAcount(String alipayAcount) { this.alipayAcount = alipayAcount; }
    public boolean isDeviceFrozen() { return deviceFrozen; }
    public void setDeviceFrozen(boolean deviceFrozen) { this.deviceFrozen = deviceFrozen; }
    public boolean isFaceAuthEnabled() { return faceAuthEnabled; }
    public void setFaceAuthEnabled(boolean faceAuthEnabled) { this.faceAuthEnabled = faceAuthEnabled; }
    public boolean isFaceAuthForced() { return faceAuthForced; }
    public void setFaceAuthForced(boolean faceAuthForced) { this.faceAuthForced = faceAuthForced; }
    public int getFaceAuthStatus() { return faceAuthStatus; }
    public void setFaceAuthStatus(int faceAuthStatus) { this.faceAuthStatus = faceAuthStatus; }

    /**
     * Binding is judged by alipayId alone: an account string without an id still counts as
     * unbound, and an empty id counts as unbound too.
     */
    public boolean isAlipayBound() {
        return !TextUtils.isEmpty(alipayId);
    }

    /**
     * Clears identityCard along with the two Alipay fields, so the identity card number is gone
     * once the account is unbound; the face-auth fields are left untouched.
     */
    public void clearAliayInfo() {
        alipayId = null;
        alipayAcount = null;
        identityCard = null;
    }

    /**
     * Only the status goes back to not verified; the enabled and forced flags keep their values.
     */
    public void resetFaceAuthStatus() {
        faceAuthStatus = FaceAuthContract.STATUS_NOT_VERIFIED;
    }

    /**
     * A null response leaves all three face-auth fields as they were; otherwise enabled, forced
     * and status are all replaced at once from the response.
     */
    public void updateFaceAuthInfo(FaceAuthStatusResponse response) {
        if (response == null) {
            return;
        }
        faceAuthEnabled = response.isFaceAuthEnabled;
        faceAuthForced = response.isFaceAuthForced;
        faceAuthStatus = response.faceAuthStatus;
    }

    @Override
    public String toString() {
        // Lists only the identity, company and status fields; phone, identityCard and the Alipay
        // fields are not printed.
        return "User{userId='" + userId + "', name='" + name + "', company='" + company + "', cpCode='" + cpCode
                + "', deviceFrozen=" + deviceFrozen + ", faceAuthStatus=" + faceAuthStatus + "}";
    }
}
