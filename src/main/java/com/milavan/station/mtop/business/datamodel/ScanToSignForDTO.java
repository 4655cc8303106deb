/*
 * Result for one scanned package: whether signing is allowed, its mail and station order codes,
 * receiver name, contact result, message, tips, tags and the Button list, plus local* fields.
 * Fields are public and most also have a getter and a setter. Both routes read and write the same
 * field, so a value set directly is seen by the getter, and a value set through the setter is seen
 * by direct reads.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ScanToSignForDTO implements IMTOPDataObject {
    public boolean allow;
    /**
     * buttons and tags have no getter or setter, so code reaches them through the public fields.
     */
    public List<Button> buttons;
    public String code;
    public String contactResultName;
    public String contactResultType;
    public String instanceId;
    /**
     * isShowMobile is a String, not a boolean, even though its accessors are named getIsShowMobile
     * and setIsShowMobile. Treating it as a flag therefore takes a text comparison, such as
     * equals, that also copes with null.
     */
    public String isShowMobile;
    public String mailNo;
    public String message;
    public String ossPicUrl;
    public String receiverName;
    public String stationOrderCode;
    public List<ScanDeliveryV2DTO.BeanTips> tags;
    public String tips;
    public String userIdentity;
    /**
     * Both local flags start true, so a new instance counts as checked and enabled until a setter
     * or a direct write clears them.
     */
    public boolean localChecked = true;
    public boolean localEnabled = true;
    public String localFailMessage;
    public String localScanImage;

    /**
     * Each button carries display, highLight, key and name, and highLight is a String rather than
     * a boolean.
     */
    public static class Button {
        public boolean display;
        public String highLight;
        public String key;
        public String name;
    }

    /**
     * The boolean getters here use the get prefix (getAllow, getLocalChecked and getLocalEnabled)
     * rather than is, so code that looks for an isAllow method will not find one.
     */
    public boolean getAllow() {
        return this.allow;
    }

    public String getCode() {
        return this.code;
    }

    public String getContactResultName() {
        return this.contactResultName;
    }

    public String getContactResultType() {
        return this.contactResultType;
    }

    public String getInstanceId() {
        return this.instanceId;
    }

    public String getIsShowMobile() {
        return this.isShowMobile;
    }

    public boolean getLocalChecked() {
        return this.localChecked;
    }

    public boolean getLocalEnabled() {
        return this.localEnabled;
    }

    public String getLocalFailMessage() {
        return this.localFailMessage;
    }

    public String getLocalScanImage() {
        return this.localScanImage;
    }

    public String getMailNo() {
        return this.mailNo;
    }

    public String getMessage() {
        return this.message;
    }

    public String getOssPicUrl() {
        return this.ossPicUrl;
    }

    public String getReceiverName() {
        return this.receiverName;
    }

    public String getStationOrderCode() {
        return this.stationOrderCode;
    }

    public String getTips() {
        return this.tips;
    }

    public String getUserIdentity() {
        return this.userIdentity;
    }

    public void setAllow(boolean allow) {
        this.allow = allow;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContactResultName(String contactResultName) {
        this.contactResultName = contactResultName;
    }

    public void setContactResultType(String contactResultType) {
        this.contactResultType = contactResultType;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setIsShowMobile(String isShowMobile) {
        this.isShowMobile = isShowMobile;
    }

    public void setLocalChecked(boolean localChecked) {
        this.localChecked = localChecked;
    }

    public void setLocalEnabled(boolean localEnabled) {
        this.localEnabled = localEnabled;
    }

    public void setLocalFailMessage(String localFailMessage) {
        this.localFailMessage = localFailMessage;
    }

    public void setLocalScanImage(String localScanImage) {
        this.localScanImage = localScanImage;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOssPicUrl(String ossPicUrl) {
        this.ossPicUrl = ossPicUrl;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setStationOrderCode(String stationOrderCode) {
        this.stationOrderCode = stationOrderCode;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }
}
