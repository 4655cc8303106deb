/*
 * Groups an int business type and a string order code with two lists, one of MBFeedBackReasonDTO
 * entries and one of MBFeedBackDTO entries, as an MTOP data object with plain accessors.
 */
package com.milavan.station.common_business.model;

import com.milavan.station.mtop.business.datamodel.MBFeedBackDTO;

import com.milavan.station.mtop.business.datamodel.MBFeedBackReasonDTO;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MBPostFeedBackInfoMtop implements IMTOPDataObject {
    private int bizType;
    private String staOrderCode;
    /**
     * Both lists are null until set and are stored and returned by reference, so a caller that
     * changes a returned list changes this object.
     */
    private List<MBFeedBackReasonDTO> reasons;
    private List<MBFeedBackDTO> historyInfo;

    public int getBizType() {
        return bizType;
    }

    public List<MBFeedBackDTO> getHistoryInfo() {
        return historyInfo;
    }

    public List<MBFeedBackReasonDTO> getReasons() {
        return reasons;
    }

    public String getStaOrderCode() {
        return staOrderCode;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setHistoryInfo(List<MBFeedBackDTO> historyInfo) {
        this.historyInfo = historyInfo;
    }

    public void setReasons(List<MBFeedBackReasonDTO> reasons) {
        this.reasons = reasons;
    }

    public void setStaOrderCode(String staOrderCode) {
        this.staOrderCode = staOrderCode;
    }
}
