/*
 * Plain holder for a location error code and message passed to ILocationResultListener. Both
 * fields start null and change only through the setters.
 */
package com.milavan.android.cnweexsdk.util;

public class CNWXLocationErrorMessage {

    private String locationErrorCode;
    private String locationErrorMsg;

    public String getLocationErrorCode() {
        return locationErrorCode;
    }

    public void setLocationErrorCode(String locationErrorCode) {
        this.locationErrorCode = locationErrorCode;
    }

    public String getLocationErrorMsg() {
        return locationErrorMsg;
    }

    public void setLocationErrorMsg(String msg) {
        this.locationErrorMsg = msg;
    }
}
