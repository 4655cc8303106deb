/*
 * Holds the parameters for one count query. The constructor reads the static
 * StationHomeActivityV2.sPlatformSwitch and picks one of two endpoint name and version pairs. The
 * getters then return that pair, the two flag fields, and the optional sourceFrom value that a
 * caller may set.
 */
package com.milavan.station.mtop.business.request;

import com.milavan.station.home.StationHomeActivityV2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCollectCountNeedContactNumRequest implements IMTOPDataObject {
    /**
     * Both final fields are assigned in each branch of the constructor, as Java's
     * definite-assignment rule requires, and they cannot change afterwards.
     */
    private final String API_NAME ;
    private final String VERSION;
    private boolean NEED_ECODE = false;  //否
    private boolean NEED_SESSION = true;  //是
    private String sourceFrom = null;

    public MtopMilavanStationPoststationCollectCountNeedContactNumRequest() {
        // The switch is read only here, so an instance keeps its endpoint even if the flag later
        // flips: true gives the community name with version 1.0, false gives the poststation name
        // with 2.0.
        if(StationHomeActivityV2.sPlatformSwitch){
            API_NAME="mtop.milavan.station.community.collect.countneedcontactnum";
            VERSION="1.0";
        }else{
            API_NAME="mtop.milavan.station.poststation.collect.countNeedContactNum";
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
