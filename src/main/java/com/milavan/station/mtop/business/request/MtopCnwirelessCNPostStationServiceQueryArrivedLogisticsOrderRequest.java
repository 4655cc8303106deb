/*
 * Holds the inputs for one paged call to the queryArrivedLogisticsOrder operation: operation name,
 * version, two boolean flags that default to false, and four text parameters for user, station,
 * page size and page index. Every parameter starts as null, is marked @Nullable, and is set and
 * read back unchanged through its getter and setter.
 */
package com.milavan.station.mtop.business.request;

import android.support.annotation.Nullable;

import com.taobao.verify.Verifier;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Mtop请求类
 */
public class MtopCnwirelessCNPostStationServiceQueryArrivedLogisticsOrderRequest implements IMTOPDataObject {
    public MtopCnwirelessCNPostStationServiceQueryArrivedLogisticsOrderRequest() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
    private String API_NAME = "mtop.milavan.station.poststation.queryArrivedLogisticsOrder";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    @Nullable
    private String userId = null;

    /**
     * Page size and page index are carried as strings rather than numbers, so the caller converts
     * them; for example, page index 2 with size 20 becomes "2" and "20". Nothing here checks that
     * the strings are numeric.
     */
    @Nullable
    private String pageSize = null;

    @Nullable
    private String stationId = null;

    @Nullable
    private String pageIndex = null;

    public String getAPI_NAME() {
            return API_NAME;
    }

    public void setAPI_NAME(String aPI_NAME) {
            API_NAME = aPI_NAME;
    }

    public String getVERSION() {
            return VERSION;
    }

    public void setVERSION(String vERSION) {
            VERSION = vERSION;
    }

    public boolean isNEED_ECODE() {
            return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean nEED_ECODE) {
            NEED_ECODE = nEED_ECODE;
    }

    public boolean isNEED_SESSION() {
            return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean nEED_SESSION) {
            NEED_SESSION = nEED_SESSION;
    }

    @Nullable
    public String getUserId() {
            return userId;
    }

    public void setUserId(String userId) {
            this.userId = userId;
    }

    @Nullable
    public String getPageSize() {
            return pageSize;
    }

    public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
    }

    @Nullable
    public String getStationId() {
            return stationId;
    }

    public void setStationId(String stationId) {
            this.stationId = stationId;
    }

    @Nullable
    public String getPageIndex() {
            return pageIndex;
    }

    /**
     * A null page index stays null; no default page is filled in.
     */
    public void setPageIndex(String pageIndex) {
            this.pageIndex = pageIndex;
    }

}
