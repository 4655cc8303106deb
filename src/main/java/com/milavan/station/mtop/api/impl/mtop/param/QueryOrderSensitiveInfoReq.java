/*
 * Holds a station order code together with three nc-prefixed values (session id, signature and
 * token) for a sensitive-info query. All four are strings behind getters and setters that do no
 * checks.
 */
package com.milavan.station.mtop.api.impl.mtop.param;

public class QueryOrderSensitiveInfoReq {

    private String ncSessionId;
    private String ncSig;
    private String ncToken;
    private String stationOrderCode;

    public String getNcSessionId() {
        return ncSessionId;
    }

    public String getNcSig() {
        return ncSig;
    }

    public String getNcToken() {
        return ncToken;
    }

    public String getStationOrderCode() {
        return stationOrderCode;
    }

    public void setNcSessionId(String ncSessionId) {
        this.ncSessionId = ncSessionId;
    }

    public void setNcSig(String ncSig) {
        this.ncSig = ncSig;
    }

    public void setNcToken(String ncToken) {
        this.ncToken = ncToken;
    }

    public void setStationOrderCode(String stationOrderCode) {
        this.stationOrderCode = stationOrderCode;
    }
}
