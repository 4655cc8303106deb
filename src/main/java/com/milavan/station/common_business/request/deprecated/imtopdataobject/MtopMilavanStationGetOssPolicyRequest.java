/*
 * Holds the inputs of one getOssAuth API call: the API name, version and two flags, plus
 * sourceFrom and regionId, each with a getter and a setter.
 */
package com.milavan.station.common_business.request.deprecated.imtopdataobject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationGetOssPolicyRequest implements IMTOPDataObject {
    /**
     * Has a setter, as VERSION does, so an instance can be aimed at another API name or version.
     */
    private String API_NAME = "mtop.milavan.station.community.collect.getOssAuth";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getRegionId() {
        return regionId;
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

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    /**
     * sourceFrom starts null but regionId starts as an empty string, so an unset region reads as
     * "" while an unset source reads as null.
     */
    private String sourceFrom = null;
    private String regionId = "";
}
