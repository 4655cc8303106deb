/*
 * Holds the parameters of a check-out call. These are the order codes, pickup details, channel,
 * mailNo, a confirmation flag and a free extra field. The constructor selects the endpoint from
 * StationHomeActivityV2.sPlatformSwitch. The remaining state is filled through unchecked setters.
 */
package com.milavan.station.mtop.business.request;

import com.milavan.station.home.StationHomeActivityV2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCollectStationCheckOutRequest implements IMTOPDataObject {
    private final String API_NAME ;
    private final String VERSION ;
    private boolean NEED_ECODE = false;  //否
    private boolean NEED_SESSION = true;  //是
    /**
     * Held as a single String even though several codes may be meant; the class does no splitting
     * or joining.
     */
    private String stationOrderCodes = null;
    /**
     * A String here, unlike the long field of the same name in the check-in request.
     */
    private String selectedOperation = null;
    private String checkOutMethod = null;
    private String pickupCode = null;
    /**
     * The only numeric input, starting at 0L.
     */
    private long pickupType = 0L;
    private String sourceFrom = null;
    private String mailNo = null;
    private String channel = null;
    /**
     * false until setConfirmed(true) is called.
     */
    private boolean confirmed = false;
    private String extra = null;

    public MtopMilavanStationPoststationCollectStationCheckOutRequest() {
        // Example: true gives the community name with version 1.0, false gives the poststation
        // name with version 3.0. Each name string is used exactly as written.
        if(StationHomeActivityV2.sPlatformSwitch){
            API_NAME="mtop.milavan.station.community.collect.stationCheckOut";
            VERSION="1.0";
        }else{
            API_NAME="mtop.milavan.station.poststation.collect.stationcheckout";
            VERSION="3.0";
        }

    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getChannel() {
        return channel;
    }

    public String getCheckOutMethod() {
        return checkOutMethod;
    }

    public String getExtra() {
        return extra;
    }

    public String getMailNo() {
        return mailNo;
    }

    public String getPickupCode() {
        return pickupCode;
    }

    public long getPickupType() {
        return pickupType;
    }

    public String getSelectedOperation() {
        return selectedOperation;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public String getStationOrderCodes() {
        return stationOrderCodes;
    }

    public String getVERSION() {
        return VERSION;
    }
    /**
     * Returns the confirmation flag, false by default.
     */
    public boolean isConfirmed() {
        return confirmed;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCheckOutMethod(String checkOutMethod) {
        this.checkOutMethod = checkOutMethod;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setPickupCode(String pickupCode) {
        this.pickupCode = pickupCode;
    }

    public void setPickupType(long pickupType) {
        this.pickupType = pickupType;
    }

    public void setSelectedOperation(String selectedOperation) {
        this.selectedOperation = selectedOperation;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    /**
     * Stores the combined code string unchanged.
     */
    public void setStationOrderCodes(String stationOrderCodes) {
        this.stationOrderCodes = stationOrderCodes;
    }
}
