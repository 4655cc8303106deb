/*
 * Submits exception feedback for a station order: the order code, a reason code, a remark, a
 * business type and the station id, along with the API name, version "1.0" and the flags. Every
 * field has a setter. The class comment asks that the station id be included, but nothing here
 * enforces it.
 */
package com.milavan.station.common_business.request.deprecated;

import androidx.annotation.Nullable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 取消按钮，直接提交参数（和修改包裹的接口一致）
 * 提交反馈信息，各状态相关的反馈（拒收、超区、货损）
 * 入参：反馈信息
 * 要点1： 参数中必须包含站点ID
 */
public class MtopMilavanStationPoststationCommitOrderExceptionFeedbackInfoRequest implements IMTOPDataObject {

    private String API_NAME  = "mtop.milavan.station.poststation.commitOrderExceptionFeedbackInfo";
    private String VERSION   = "1.0";
    /**
     * This is the only one of these requests that starts with NEED_ECODE true, and it also
     * requires a session.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    @Nullable
    private String remark = null;

    /**
     * A long that defaults to 0. The code gives no mapping for its values.
     */
    private long bizType = 0;

    /**
     * Stays 0 if setStationId is never called, so getStationId cannot tell an unset id from a real
     * 0.
     */
    private long stationId = 0;

    @Nullable
    private String reasonCode = null;

    @Nullable
    private String staOrderCode = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public long getBizType() {
        return bizType;
    }

    @Nullable
    public String getReasonCode() {
        return reasonCode;
    }

    @Nullable
    public String getRemark() {
        return remark;
    }

    @Nullable
    public String getStaOrderCode() {
        return staOrderCode;
    }

    public long getStationId() {
        return stationId;
    }

    public String getVERSION() {
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }
    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setBizType(long bizType) {
        this.bizType = bizType;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStaOrderCode(String staOrderCode) {
        this.staOrderCode = staOrderCode;
    }

    public void setStationId(long stationId) {
        this.stationId = stationId;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }
}
