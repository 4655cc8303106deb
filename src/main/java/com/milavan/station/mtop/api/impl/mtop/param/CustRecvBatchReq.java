/*
 * Holds the parameters of a batch pickup request: station, user, certificate number, pickup code
 * with its check mode, and the station order codes. Codes are either added one at a time by
 * addStaOrderCode into a comma-joined buffer or set whole by setStaOrderCodes. getStaOrderCodes
 * renders that buffer and returns an empty string when nothing has been stored.
 */
package com.milavan.station.mtop.api.impl.mtop.param;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mtopsdk.common.util.StringUtils;

public class CustRecvBatchReq {
    public static final Long CHECK_AUTH_CODE = 1L;    //校验授权码

    public static final Long CHECK_NULL = 2L;    //不校验授权码

    public static final Long CHECK_BATCH = 3L;    //来源入口是批量解码，不验证

    /**
     * Starts as an empty string rather than null, so getCertNo returns empty until a value is set.
     */
    private String certNo = "";

    private String pickUpCode;    //授权码(取件码)

    /**
     * Expected to hold one of the three constants above; the setter accepts any Long, including
     * null.
     */
    private Long pickUpType;    //取件码类型 1:校验授权码；2:不校验授权码；3:来源入口是批量解码，不验证

    @Nullable
    private StringBuilder staOrderCodes;    //运单列表，逗号分隔

    private String stationId;    //菜鸟驿站ID(站点ID)

    private String userId;    //用户ID

    /**
     * Appends a non-blank code, putting a comma before it only when the buffer already holds text;
     * blank input is ignored. For example, adding A and then B yields "A,B". The method is
     * synchronized, so concurrent adds on one instance do not interleave.
     */
    public synchronized void addStaOrderCode(String staOrperCode){
        if(StringUtils.isBlank(staOrperCode)){
            return;
        }
        if(staOrderCodes!=null && staOrderCodes.length() > 0){
            staOrderCodes.append(",");
            staOrderCodes.append(staOrperCode);
        }
        else{
            // An absent or empty buffer is replaced rather than appended to, so the result never
            // starts with a comma.
            staOrderCodes = new StringBuilder(staOrperCode);
        }
    }

    public String getCertNo() {
        return certNo;
    }

    public String getPickUpCode() {
        return pickUpCode;
    }

    public Long getPickUpType() {
        return pickUpType;
    }

    @NonNull
    public String getStaOrderCodes() {
        // The @NonNull contract holds because a null buffer maps to an empty string.
        return staOrderCodes == null ? "" : staOrderCodes.toString();
    }

    public String getStationId() {
        return stationId;
    }

    public String getUserId() {
        return userId;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public void setPickUpCode(String pickUpCode) {
        this.pickUpCode = pickUpCode;
    }

    public void setPickUpType(Long pickUpType) {
        this.pickUpType = pickUpType;
    }

    /**
     * A null argument leaves the current codes unchanged; a non-null string replaces the whole
     * buffer.
     */
    public void setStaOrderCodes(@Nullable String staOrderCodes) {
        if(staOrderCodes!=null)
        this.staOrderCodes = new StringBuilder(staOrderCodes);
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
