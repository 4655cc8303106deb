/*
 * Holds the parameters for one count query, with no inputs beyond sourceFrom. The constructor
 * reads StationHomeActivityV2.sPlatformSwitch once to pick the endpoint name. The getters return
 * that name, the fixed version and the flag fields.
 */
package com.milavan.station.mtop.business.request;

import com.milavan.station.home.StationHomeActivityV2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCollectCountPreSellRequest implements IMTOPDataObject {
    private final String API_NAME ;
    private final String VERSION ;
    private boolean NEED_ECODE = false;  //否
    private boolean NEED_SESSION = true;  //是
    /**
     * Stays null unless setSourceFrom is called before the request is used.
     */
    private String sourceFrom = null;

    public MtopMilavanStationPoststationCollectCountPreSellRequest() {
        // Both branches set version 1.0 and differ only in the community or poststation segment of
        // the name, so flipping the switch after construction has no effect on this instance.
        if(StationHomeActivityV2.sPlatformSwitch){
            API_NAME="mtop.milavan.station.community.collect.countTempStoreOrder";
            VERSION="1.0";
        }else{
            API_NAME="mtop.milavan.station.poststation.collect.countTempStoreOrder";
            VERSION="1.0";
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
