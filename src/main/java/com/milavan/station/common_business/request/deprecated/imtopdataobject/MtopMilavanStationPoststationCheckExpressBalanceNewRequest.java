/*
 * Packs the inputs of one queryExpressBalance API call: one expressId number and a sourceFrom
 * string, plus the NEED_ECODE and NEED_SESSION flags, which default to false and true.
 */
package com.milavan.station.common_business.request.deprecated.imtopdataobject;

import com.milavan.station.common_business.request.deprecated.MtopMilavanStationBaseRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Also implements MtopMilavanStationBaseRequest. API_NAME and VERSION are final with no setters,
 * so they cannot vary per instance.
 */
public class MtopMilavanStationPoststationCheckExpressBalanceNewRequest implements IMTOPDataObject,MtopMilavanStationBaseRequest{
    private final String API_NAME = "mtop.milavan.station.community.collect.queryExpressBalance";
    private final String VERSION = "1.0";
    /**
     * Unlike API_NAME and VERSION, these two flags keep their setters, so each instance can change
     * them.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public long getExpressId() {
        return expressId;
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

    public void setExpressId(long expressId) {
        this.expressId = expressId;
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

    /**
     * Zero until setExpressId runs, so getExpressId cannot tell an unset id from an explicit 0.
     */
    private long expressId = 0L;
    /**
     * Starts null and changes only through setSourceFrom.
     */
    private String sourceFrom = null;
}
