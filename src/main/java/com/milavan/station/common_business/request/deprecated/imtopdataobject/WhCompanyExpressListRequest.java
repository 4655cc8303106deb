/*
 * Describes one queryCompanyExpressList API call with a fixed API name and version and two payload
 * strings, logisticsCompanyId and sourceFrom, which start null.
 */
package com.milavan.station.common_business.request.deprecated.imtopdataobject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WhCompanyExpressListRequest implements IMTOPDataObject{
    private final String API_NAME = "mtop.milavan.station.community.collect.queryCompanyExpressList";
    private final String VERSION = "1.0";

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getLogisticsCompanyId() {
        return logisticsCompanyId;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public String getVERSION() {
        return VERSION;
    }

    /**
     * No fields back these two getters: ECODE always reads false and SESSION always reads true.
     * Neither has a setter, so no instance can change them.
     */
    public boolean isNEED_ECODE() {
        return false;
    }

    public boolean isNEED_SESSION() {
        return true;
    }

    public void setLogisticsCompanyId(String logisticsCompanyId) {
        this.logisticsCompanyId = logisticsCompanyId;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    private String logisticsCompanyId = null;
    private String sourceFrom = null;
}
