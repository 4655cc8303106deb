/*
 * Holds the parameters for looking up a parcel by mailNo. The constructor fixes the endpoint name
 * and version from StationHomeActivityV2.sPlatformSwitch. The caller then fills mailNo,
 * operateType, checkInMode and sourceFrom through the setters. Every other field is a plain holder
 * with no checks.
 */
package com.milavan.station.mtop.business.request;

import com.milavan.station.home.StationHomeActivityV2;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * This class also implements MtopMilavanStationBaseRequest. Its getAPI_NAME and getVERSION are
 * overridden below, so those signatures must stay.
 */
public class MtopMilavanStationPoststationCollectQuery4CheckInByMailNoRequest implements MtopMilavanStationBaseRequest,IMTOPDataObject {
    private final String API_NAME;
    private final String VERSION;
    private boolean NEED_ECODE = false;  //否
    private boolean NEED_SESSION = true;  //是
    /**
     * Null until setMailNo is called; the class itself never checks whether a number was supplied.
     */
    private String mailNo = null;
    private String sourceFrom = null;
    /**
     * operateType and checkInMode both start at 0, so an unset value goes out as 0 rather than
     * being absent.
     */
    private int operateType = 0;
    private int checkInMode = 0;

    public MtopMilavanStationPoststationCollectQuery4CheckInByMailNoRequest() {
        // This pair differs most between branches: true yields version 1.0 on the community name,
        // false yields version 4.0 on the poststation name.
        if(StationHomeActivityV2.sPlatformSwitch){
            API_NAME="mtop.milavan.station.community.collect.query4CheckInByMailNo";
            VERSION="1.0";
        }else{
            API_NAME="mtop.milavan.station.poststation.collect.query4CheckInByMailNo";
            VERSION="4.0";
        }

    }

    @Override
    public String getAPI_NAME() {
        return API_NAME;
    }

    public int getCheckInMode() {
        return checkInMode;
    }

    public String getMailNo() {
        return mailNo;
    }

    public int getOperateType() {
        return operateType;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    /**
     * Returns the version chosen in the constructor, which is 1.0 or 4.0 depending on the switch
     * at construction time.
     */
    @Override
    public String getVERSION() {
        return VERSION;
    }
    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setCheckInMode(int checkInMode) {
        this.checkInMode = checkInMode;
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

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }
}
