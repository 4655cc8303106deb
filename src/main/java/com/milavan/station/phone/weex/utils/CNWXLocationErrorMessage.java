package com.milavan.station.phone.weex.utils;

/**
 * Plain holder for a location failure. Both fields stay null until they are set.
 */
public class CNWXLocationErrorMessage {
    private String locationErrorCode;
    private String locationErrorMsg;
    /**
     * @return the locationErrorCode
     */
    public String getLocationErrorCode() {
        return locationErrorCode;
    }
    /**
     * @return the locationErrorMsg
     */
    public String getLocationErrorMsg() {
        return locationErrorMsg;
    }
    /**
     * @param locationErrorCode the locationErrorCode to set
     */
    public void setLocationErrorCode(String locationErrorCode) {
        this.locationErrorCode = locationErrorCode;
    }
    /**
     * @param locationErrorMsg the locationErrorMsg to set
     */
    public void setLocationErrorMsg(String locationErrorMsg) {
        this.locationErrorMsg = locationErrorMsg;
    }
}
