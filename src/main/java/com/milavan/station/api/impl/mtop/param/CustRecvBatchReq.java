/*
 * Parameters for a batch customer pickup: user, station, pickup type and code, a certificate
 * number and a comma-separated list of station order codes. Codes are gathered one scan at a time
 * through addStaOrderCode, which skips blank input and joins codes with commas. getStaOrderCodes
 * returns an empty string until a code has been set or added.
 */
package com.milavan.station.api.impl.mtop.param;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import mtopsdk.common.util.StringUtils;

public class CustRecvBatchReq {

    /**
     * Candidate pickUpType values; nothing in this class checks that pickUpType holds one of them.
     */
    public static final Long CHECK_AUTH_CODE = 1L;
    public static final Long CHECK_NULL = 2L;
    public static final Long CHECK_BATCH = 3L;

    private String userId;
    private String stationId;
    @Nullable
    private StringBuilder staOrderCodes;
    private Long pickUpType;
    private String pickUpCode;
    /**
     * Starts as an empty string, unlike the other fields, which start as null.
     */
    private String certNo = "";

    public CustRecvBatchReq() {

    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    @NonNull
    public String getStaOrderCodes() {
        if (staOrderCodes == null) {
            return "";
        }
        return staOrderCodes.toString();
    }

    /**
     * A null argument leaves the existing codes in place rather than clearing them.
     */
    public void setStaOrderCodes(@Nullable String staOrderCodes) {
        if (staOrderCodes != null) {
            this.staOrderCodes = new StringBuilder(staOrderCodes);
        }
    }

    public Long getPickUpType() {
        return pickUpType;
    }

    public void setPickUpType(Long pickUpType) {
        this.pickUpType = pickUpType;
    }

    public String getPickUpCode() {
        return pickUpCode;
    }

    public void setPickUpCode(String pickUpCode) {
        this.pickUpCode = pickUpCode;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    /**
     * Synchronized so concurrent scans do not interleave their appends on the shared builder.
     */
    public synchronized void addStaOrderCode(String scanCode) {
        if (!StringUtils.isBlank(scanCode)) {
            // Adding "A" then "B" gives "A,B"; a builder that exists but is empty is replaced, so
            // no leading comma appears.
            if (staOrderCodes != null && staOrderCodes.length() > 0) {
                staOrderCodes.append(",");
                staOrderCodes.append(scanCode);
            } else {
                staOrderCodes = new StringBuilder(scanCode);
            }
        }
    }
}
