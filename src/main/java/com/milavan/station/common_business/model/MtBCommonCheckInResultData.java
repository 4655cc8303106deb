/*
 * Carries the fields of one result: a mail number and shelf code, a success flag, lists of failed
 * and finished StaReturnInfoDTO entries, a mobile string, a stop type, a free-form fastjson
 * JSONObject, a popup model and a reminder notice. Fields are only stored and returned, and
 * nothing ties success to the contents of the two lists.
 */
package com.milavan.station.common_business.model;

import com.milavan.station.mtop.business.datamodel.WHCheckInPopupModel;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtBCommonCheckInResultData implements IMTOPDataObject {
    private String mailNo;

    private String shelfCode;

    /**
     * Defaults to false, so an object whose success was never set reads as unsuccessful.
     */
    private boolean success;

    /**
     * Both lists are null until set and are kept by reference. An empty list and null are stored
     * as given and are not treated alike here.
     */
    private List<StaReturnInfoDTO> failList;

    private List<StaReturnInfoDTO> finishList;

    private String mobile;

    //1：停止揽件  2：停止入库
    private int stopCheckInType;

    /**
     * A fastjson JSONObject, which is a String-keyed map of untyped values. It is null until set,
     * and getExtInfo returns the same instance.
     */
    private JSONObject extInfo;

    private WHCheckInPopupModel popup;

    private CheckinRemindNoticeDTO checkInRemindNoticeDTO;

    public CheckinRemindNoticeDTO getCheckInRemindNoticeDTO() {
        return checkInRemindNoticeDTO;
    }

    public JSONObject getExtInfo() {
        return extInfo;
    }

    public List<StaReturnInfoDTO> getFailList() {
        return failList;
    }

    public List<StaReturnInfoDTO> getFinishList() {
        return finishList;
    }

    public String getMailNo() {
        return mailNo;
    }

    public String getMobile() {
        return mobile;
    }

    public WHCheckInPopupModel getPopup() {
        return popup;
    }

    public String getShelfCode() {
        return shelfCode;
    }

    public int getStopCheckInType() {
        return stopCheckInType;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCheckInRemindNoticeDTO(CheckinRemindNoticeDTO checkInRemindNoticeDTO) {
        this.checkInRemindNoticeDTO = checkInRemindNoticeDTO;
    }

    public void setExtInfo(JSONObject extInfo) {
        this.extInfo = extInfo;
    }

    public void setFailList(List<StaReturnInfoDTO> failList) {
        this.failList = failList;
    }

    public void setFinishList(List<StaReturnInfoDTO> finishList) {
        this.finishList = finishList;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPopup(WHCheckInPopupModel popup) {
        this.popup = popup;
    }

    public void setShelfCode(String shelfCode) {
        this.shelfCode = shelfCode;
    }

    public void setStopCheckInType(int stopCheckInType) {
        this.stopCheckInType = stopCheckInType;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
