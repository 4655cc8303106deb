/*
 * Parameters for the activity income query: an API name and a version that can be replaced through
 * setters, flags saying a session is needed and an ecode is not, plus a resource id and paging
 * values. All numeric fields start at 0. ActivityIncomeActivity sets only resourceId before
 * sending it through StationMtop.requestDate, so the paging values stay 0 there.
 */
package com.milavan.station.mtop.business.request;

import com.milavan.station.common_business.request.deprecated.MtopMilavanStationBaseRequest;

/**
 * 门店试用装统计活动信息请求对象
 *
 */
public class MtopMilavanStationTrysampleActivityincomeRequest  implements MtopMilavanStationBaseRequest {
    /**
     * Not final; setAPI_NAME can replace it, and getAPI_NAME returns whatever is current.
     */
    private String API_NAME="mtop.milavan.cntec.shopkeeper.sample.queryFreeSamplesActivityIncome";
    private String VERSION="1.1";
    private boolean NEED_ECODE=false;
    /**
     * True here, while the redeem-data request keeps it false.
     */
    private boolean NEED_SESSION=true;
    /**
     * Stays 0 until set. The income screen sets it from ActivityIncomeResource.resourceId().
     */
    private long resourceId = 0;
    /**
     * Neither paging value is set by the screen shown, so both go out as 0.
     */
    private long pageIndex = 0;
    private long pageSize = 0;


    /**
     * Of the methods in this class, only this one and getVERSION are marked as overrides; the rest
     * are plain accessors.
     */
    @Override
    public String getAPI_NAME() {
        return API_NAME;
    }

    @Override
    public String getVERSION() {
        return VERSION;
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public long getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(long pageIndex) {
        this.pageIndex = pageIndex;
    }

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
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
}
