/*
 * Request for changing a station order's details through the collect API. It names the order by
 * stationOrderCode and carries the new contact name, mobile number, logistics company id and name,
 * plus a source tag. API name and version are final with no setters. The business fields and flags
 * are set one by one and are never checked against each other.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationModifyStationOrderInfoRequest implements IMTOPDataObject {

    /**
	* API名称
	*/
    private final String API_NAME = "mtop.milavan.station.community.collect.modifyStationOrderInfo";

    /**
	* 版本号
	*/
    private final String VERSION = "1.0";

    /**
	* 是否需要ECode
	*/
    private boolean NEED_ECODE = false;

    /**
	* 是否需要Session
	*/
    private boolean NEED_SESSION = true;

    private String contactName = null;

    /**
     * A primitive long, so it cannot be left empty: an unset id reads 0, while the String fields
     * beside it read null.
     */
    private long lcCompanyId = 0;

    private String lcCompanyName = null;

    /**
     * Set independently of contactName, and neither field is required by the class.
     */
    private String mobileNo = null;

    private String sourceFrom = null;

    /**
     * Identifies the order being changed. It is null until set, and nothing here requires it
     * before use.
     */
    private String stationOrderCode = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getContactName() {
        return contactName;
    }

    public long getLcCompanyId() {
        return lcCompanyId;
    }

    public String getLcCompanyName() {
        return lcCompanyName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public String getStationOrderCode() {
        return stationOrderCode;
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

    public void setContactName( String value ) {
        contactName = value;
    }

    public void setLcCompanyId( long value ) {
        lcCompanyId = value;
    }

    public void setLcCompanyName( String value ) {
        lcCompanyName = value;
    }

    public void setMobileNo( String value ) {
        mobileNo = value;
    }

    public void setNEED_ECODE( boolean value ) {
        NEED_ECODE = value;
    }

    public void setNEED_SESSION( boolean value ) {
        NEED_SESSION = value;
    }

    public void setSourceFrom( String value ) {
        sourceFrom = value;
    }

    public void setStationOrderCode( String value ) {
        stationOrderCode = value;
    }
}
