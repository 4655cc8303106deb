/*
 * Serializable full station record that extends MBStationBasicDTO with pickup and mailing
 * capabilities, selection and usage state, area code, contact phone, picture URL, activity name
 * and description, notice, delivery address, a service list and an arrived-order count. Apart from
 * isSendMailSupport, which derives a flag from sendMailAbility, every member simply reads or
 * writes one field. Because it is a subclass, its serialized form includes the base class fields
 * too.
 */
package com.milavan.commonlibrary.net.dto;

import java.io.Serializable;
import java.util.List;

public class MBStationDTO extends MBStationBasicDTO implements Serializable{


    private boolean canScanPick;
    private boolean collectService;
    /**
     * Selection flags; isSelect, isLastSelect and isUsed have getters named after the field and
     * setters prefixed setIs, such as setIsSelect.
     */
    private boolean isSelect;
    private boolean isLastSelect;
    private String pickupServiceDesc;
    /**
     * Numeric ability value, read directly by getSendMailAbility and reduced to a yes or no by
     * isSendMailSupport.
     */
    private int sendMailAbility;

    private boolean isUsed;
    /**
     *区划信息
     */
    private String areaCode;

    /**
     * 联系电话
     */
    private String telephone;
    private String picUrl;
    /** 驿站活动的名字 */
    private String stationActivityName;
    /** 驿站活动描述 */
    private String stationActivityDesc;

    /**
     * 标准价驿站
     */
    private boolean platformPrice;


    /**
     * 最新业务列表
     * */
    private List<MBStationServiceDTO> stationServiceInfos;

    /**
     * 驿站可领取包裹数
     */
    private int arrivedOrderCount;

    /**
     * 驿站公告
     */
    private String stationNotice;

    /**
     * Plain string with no format check; null until set.
     */
    private String deliveryAddress;

    public String getAreaCode() {
        return areaCode;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    /**
     * Primitive int, so it reads 0 both when no orders have arrived and when the value was never
     * set.
     */
    public int getArrivedOrderCount() {
        return arrivedOrderCount;
    }

    public int getSendMailAbility() {
        return sendMailAbility;
    }

    public String getPickupServiceDesc() {
        return pickupServiceDesc;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getStationActivityDesc() {
        return stationActivityDesc;
    }

    public String getStationActivityName() {
        return stationActivityName;
    }

    public String getStationNotice() {
        return stationNotice;
    }

    /**
     * Returns the stored list reference itself, so changes made through it alter this object's
     * list; it is null until setStationServiceInfos is called.
     */
    public List<MBStationServiceDTO> getStationServiceInfos() {
        return stationServiceInfos;
    }

    public boolean isCollectService() {
        return collectService;
    }

    public boolean isCanScanPick() {
        return canScanPick;
    }

    public boolean isLastSelect() {
        return isLastSelect;
    }

    public boolean isPlatformPrice() {
        return platformPrice;
    }

    public boolean isUsed() {
        return isUsed;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Derived rather than stored: true only for a positive sendMailAbility, so 2 gives true while
     * 0 or -1 give false.
     */
    public boolean isSendMailSupport() {
        return sendMailAbility > 0;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setArrivedOrderCount(int arrivedOrderCount) {
        this.arrivedOrderCount = arrivedOrderCount;
    }

    public void setCanScanPick(boolean canScanPick) {
        this.canScanPick = canScanPick;
    }

    public void setCollectService(boolean collectService) {
        this.collectService = collectService;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public void setIsLastSelect(boolean isLastSelect) {
        this.isLastSelect = isLastSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setIsUsed(boolean isUsed) {
        this.isUsed = isUsed;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPickupServiceDesc(String pickupServiceDesc) {
        this.pickupServiceDesc = pickupServiceDesc;
    }

    public void setPlatformPrice(boolean platformPrice) {
        this.platformPrice = platformPrice;
    }

    public void setSendMailAbility(int sendMailAbility) {
        this.sendMailAbility = sendMailAbility;
    }

    public void setStationActivityDesc(String stationActivityDesc) {
        this.stationActivityDesc = stationActivityDesc;
    }

    public void setStationActivityName(String stationActivityName) {
        this.stationActivityName = stationActivityName;
    }

    public void setStationNotice(String stationNotice) {
        this.stationNotice = stationNotice;
    }

    /**
     * Keeps the caller's list by reference without copying; passing null makes
     * getStationServiceInfos return null.
     */
    public void setStationServiceInfos(List<MBStationServiceDTO> stationServiceInfos) {
        this.stationServiceInfos = stationServiceInfos;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
