/*
 * Models the result of a checkout request: whether signing is allowed, which orders can be signed,
 * packages that need confirmation, a popup and tip text, and grouped multi-package details.
 * Private fields are reached through getters and setters. multiPkgInfoDTO and checkOutTipInfoDTO
 * are public fields with no accessors, and the nested static classes build the tree those two
 * fields point to.
 */
package com.milavan.station.common_business.model;

import com.milavan.station.mtop.business.datamodel.WHCheckInPopupModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtBCommonCheckOutResultData implements IMTOPDataObject {
    private boolean canSign;
    private List<OrderSignInfoDTO> canSignList;
    /**
     * This field is public with no accessor, so code reads and writes it directly; it stays null
     * until something assigns it.
     */
    public MtBCommonCheckOutResultData.MultiPkgInfoDTO multiPkgInfoDTO;
    private List<MultiPkgQueryData> needConfirmPkgs;
    private boolean success;
    private String stationOrderCode;
    private WHCheckInPopupModel popupVO;
    public MtBCommonCheckOutResultData.CheckOutTipInfoDTO checkOutTipInfoDTO;

    public MtBCommonCheckOutResultData() {
    }

    /**
     * This boolean getter uses the get prefix rather than is, unlike isSuccess below.
     */
    public boolean getCanSign() {
        return this.canSign;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show through here;
     * the value is null until set.
     */
    public List<OrderSignInfoDTO> getCanSignList() {
        return this.canSignList;
    }

    public List<MultiPkgQueryData> getNeedConfirmPkgs() {
        return this.needConfirmPkgs;
    }

    public WHCheckInPopupModel getPopupVO() {
        return this.popupVO;
    }

    public String getStationOrderCode() {
        return this.stationOrderCode;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setCanSign(boolean canSign) {
        this.canSign = canSign;
    }

    public void setCanSignList(List<OrderSignInfoDTO> canSignList) {
        this.canSignList = canSignList;
    }

    public void setNeedConfirmPkgs(List<MultiPkgQueryData> needConfirmPkgs) {
        this.needConfirmPkgs = needConfirmPkgs;
    }

    public void setPopupVO(WHCheckInPopupModel popupVO) {
        this.popupVO = popupVO;
    }

    public void setStationOrderCode(String stationOrderCode) {
        this.stationOrderCode = stationOrderCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class CheckOutTipInfoDTO {
        public boolean needShowTip;
        public String tipInfo;
        public String broadcastContent;

        public CheckOutTipInfoDTO() {
        }
    }

    public static class MultiPkgInfoDTO {
        public List<MultiPkgQueryData> homePkgList;
        public List<MtBCommonCheckOutResultData.PkgInfoDTOList> pkgInfoDTOList;
        /**
         * Kept alongside the lists rather than computed from their sizes, so it can differ from
         * them.
         */
        public int totalCount;
        public List<MultiPkgQueryData> selfPkgList;

        public MultiPkgInfoDTO() {
        }
    }

    public static class UserInfo {
        public String mobile;
        public String tempMobile;

        public UserInfo() {
        }
    }

    /**
     * Each instance holds single values for one entry; MultiPkgInfoDTO.pkgInfoDTOList collects
     * them.
     */
    public static class PkgInfoDTOList {
        public MtBCommonCheckOutResultData.UserInfo userInfo;
        public String shelfCode;
        public String mailNo;
        public String stationOrderCode;
        public String status;

        public PkgInfoDTOList() {
        }
    }
}
