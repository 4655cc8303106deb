/*
 * Describes the query-for-check-in-by-mail-number call. It reports a fixed API name and version
 * through the base request interface and carries the mail number, source, operation type and
 * check-in mode to send. The session and ecode flags can be changed, with defaults of needing a
 * session and no ecode.
 */
package com.milavan.station.common_business.request.deprecated.imtopdataobject;

import com.milavan.station.common_business.request.deprecated.MtopMilavanStationBaseRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCollectQuery4CheckInByMailNoRequest implements MtopMilavanStationBaseRequest,IMTOPDataObject{

    /**
     * Final, with no setter, so every instance reports this same name and VERSION through the
     * overridden getters.
     */
    private final String API_NAME="mtop.milavan.station.community.collect.query4CheckInByMailNo";
    private final String VERSION="1.0";
    private boolean NEED_ECODE=false;
    private boolean NEED_SESSION=true;
    private String mailNo=null;
    private String sourceFrom=null;
    /**
     * A primitive int that defaults to 0, like checkInMode, so an unset value cannot be told apart
     * from an explicit 0.
     */
    private int operateType=0;
    //入站（包裹种类）
    private int checkInMode = 0;

    @Override
    public String getAPI_NAME() {
        return API_NAME;
    }

    @Override
    public String getVERSION() {
        return VERSION;
    }
    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public int getCheckInMode() {
        return checkInMode;
    }

    public void setCheckInMode(int checkInMode) {
        this.checkInMode = checkInMode;
    }
}
