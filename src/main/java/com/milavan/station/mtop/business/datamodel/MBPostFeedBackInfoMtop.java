/*
 * Carries a staOrderCode and bizType together with two lists, historyInfo of MBFeedBackDTO and
 * reasons of MBFeedBackReasonDTO, as an MTOP data object with plain accessors.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MBPostFeedBackInfoMtop implements IMTOPDataObject {
    private int bizType;
    /**
     * Both lists are stored and returned by reference and are null until set, so callers should
     * check them before iterating.
     */
    private List<MBFeedBackDTO> historyInfo;
    private List<MBFeedBackReasonDTO> reasons;
    private String staOrderCode;

    public int getBizType() {
        return this.bizType;
    }

    public List<MBFeedBackDTO> getHistoryInfo() {
        return this.historyInfo;
    }

    public List<MBFeedBackReasonDTO> getReasons() {
        return this.reasons;
    }

    public String getStaOrderCode() {
        return this.staOrderCode;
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
