/*
 * Carries the parameters of the send-price query as a mutable bean: the upper-case fields hold the
 * remote API name, its version and two flags, and the lower-case fields hold the station and area
 * to price for. Nothing validates or links the fields, so a caller sets areaCode and stationId
 * before handing the object off.
 */
package com.milavan.commonlibrary.net.mtop.getprice;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationStationsendGetSendPriceRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.milavan.station.stationsend.getSendPrice";
    private String VERSION = "1.0";
    /**
     * Both flags start false here, whereas the create-order, send-record and student-judge
     * requests start them true.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private String areaCode = null;
    private long stationId = 0L;

    public MtopMilavanStationStationsendGetSendPriceRequest() {
    }

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    public String getAreaCode() {
        return this.areaCode;
    }

    public long getStationId() {
        return this.stationId;
    }

    public String getVERSION() {
        return this.VERSION;
    }

    public boolean isNEED_ECODE() {
        return this.NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return this.NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setStationId(long stationId) {
        this.stationId = stationId;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }
}
