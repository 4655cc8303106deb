/*
 * Describes a paged query for a station's send orders. It pairs the remote API name, version and
 * two true-by-default flags with a filter flag and paging values, and offers a getter and setter
 * per field with no checks between them.
 */
package com.milavan.commonlibrary.net.mtop.sendrecord;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationGetSendReocrdRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.milavan.station.stationsend.queryStationSendOrders";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * Stays false unless setFilterPayed(true) is called.
     */
    private boolean filterPayed = false;
    /**
     * Pages count from 1 by default, with 20 rows per page; the setters store any int unchanged,
     * including 0 or negatives.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    public MtopMilavanStationGetSendReocrdRequest() {
    }

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public String getVERSION() {
        return this.VERSION;
    }

    public boolean isFilterPayed() {
        return this.filterPayed;
    }

    public boolean isNEED_ECODE() {
        return this.NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return this.NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setFilterPayed(boolean filterPayed) {
        this.filterPayed = filterPayed;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }
}
