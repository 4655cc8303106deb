/*
 * Holds the parameters for one count query. The constructor reads the static
 * StationHomeActivityV2.sPlatformSwitch once to choose both the endpoint name and its version. The
 * instance then exposes them through getters next to the flags and an optional sourceFrom.
 */
package com.milavan.station.mtop.business.request;

import com.milavan.station.home.StationHomeActivityV2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCollectCountWaitSendCheckInMsgRequest implements IMTOPDataObject {
    private final String API_NAME ;
    private final String VERSION ;
    private boolean NEED_ECODE = false;  //否
    private boolean NEED_SESSION = true;  //是
    /**
     * Null by default; getSourceFrom returns null until a caller stores a value.
     */
    private String sourceFrom = null;

    public MtopMilavanStationPoststationCollectCountWaitSendCheckInMsgRequest() {
        // Example: with the switch true the name has the community segment and VERSION is 1.0;
        // with it false the name has the poststation segment and VERSION is 2.0.
        if(StationHomeActivityV2.sPlatformSwitch){
            API_NAME="mtop.milavan.station.community.collect.countWaitSendCheckInMsg";
            VERSION="1.0";
        }else{
            API_NAME="mtop.milavan.station.poststation.collect.countWaitSendCheckInMsg";
            VERSION="2.0";
        }

    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getSourceFrom() {
        return sourceFrom;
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

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }
}
