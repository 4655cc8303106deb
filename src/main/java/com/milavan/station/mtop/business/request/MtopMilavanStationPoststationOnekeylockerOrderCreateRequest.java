/*
 * Request that creates a one-key-locker order at version 2.0, carrying the parcel, recipient,
 * courier company, station and locker details in one flat object. It implements
 * MtopMilavanStationBaseRequest as well as IMTOPDataObject, so getAPI_NAME and getVERSION are
 * marked @Override. Each business field has a plain getter and setter with no validation or
 * cross-field checks. Callers set what their flow needs and leave the rest at the defaults of
 * null, 0 or the string "0".
 */
package com.milavan.station.mtop.business.request;

import com.milavan.station.common_business.request.deprecated.MtopMilavanStationBaseRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationOnekeylockerOrderCreateRequest implements IMTOPDataObject,
        MtopMilavanStationBaseRequest {

    /**
	* API名称
	*/
    private String API_NAME = "mtop.milavan.station.poststation.onekeylocker.order.create";

    /**
	* 版本号
	*/
    private String VERSION = "2.0";

    /**
	* 是否需要ECode
	*/
    private boolean NEED_ECODE = false;

    /**
	* 是否需要Session
	*/
    private boolean NEED_SESSION = true;

    /**
     * cabinetNo, lockerBoxNo and pkgStationId have no initializer, but as object fields they still
     * start null, just like the fields written with = null.
     */
    private String cabinetNo;

    /**
     * collectOrderType, expressId, lcCompanyId and sendPackageHomeType are primitive longs. An
     * unset value reads 0 and cannot be told apart from an explicit 0.
     */
    private long collectOrderType = 0;

    private String deliveryBizType = null;

    /**
     * Kept separate from mobileNo. The class neither requires one of the two nor links them.
     */
    private String encryptedMobileKey = null;

    private long expressId = 0;

    private long lcCompanyId = 0;

    private String lcCompanyName = null;

    private String lgOrderCode = null;

    private String lockerBoxNo;

    /**
     * mailNo, lgOrderCode and stationOrderCode are independent strings, and none is derived from
     * another here.
     */
    private String mailNo = null;

    private String mobileNo = null;

    private String pkgStationId;

    private String recName = null;

    private long sendPackageHomeType = 0;

    /**
     * The only business field with a non-null default. It starts as the string "0", so an unset
     * value is not null, but setSelectedOperation(null) would replace it with null.
     */
    private String selectedOperation = "0";

    private String shelfCode = null;

    private String sourceFrom = null;

    private String stationOrderCode = null;

    @Override
    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getCabinetNo() {
        return cabinetNo;
    }

    public long getCollectOrderType() {
        return collectOrderType;
    }

    public String getDeliveryBizType() {
        return deliveryBizType;
    }

    public String getEncryptedMobileKey() {
        return encryptedMobileKey;
    }

    public long getExpressId() {
        return expressId;
    }

    public long getLcCompanyId() {
        return lcCompanyId;
    }

    public String getLcCompanyName() {
        return lcCompanyName;
    }

    public String getLgOrderCode() {
        return lgOrderCode;
    }

    public String getLockerBoxNo() {
        return lockerBoxNo;
    }

    public String getMailNo() {
        return mailNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getPkgStationId() {
        return pkgStationId;
    }

    public String getRecName() {
        return recName;
    }

    /**
     * Returns the stored value as is, so a never-set field yields "0" here while the other String
     * getters yield null.
     */
    public String getSelectedOperation() {
        return selectedOperation;
    }

    public long getSendPackageHomeType() {
        return sendPackageHomeType;
    }

    public String getShelfCode() {
        return shelfCode;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public String getStationOrderCode() {
        return stationOrderCode;
    }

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

    /**
     * Setting API_NAME or VERSION changes only this instance, because both are instance fields
     * rather than constants.
     */
    public void setAPI_NAME( String value ) {
        API_NAME = value;
    }

    public void setCabinetNo( String value ) {
        cabinetNo = value;
    }

    public void setCollectOrderType( long value ) {
        collectOrderType = value;
    }

    public void setDeliveryBizType( String value ) {
        deliveryBizType = value;
    }

    public void setEncryptedMobileKey( String value ) {
        encryptedMobileKey = value;
    }

    public void setExpressId( long value ) {
        expressId = value;
    }

    public void setLcCompanyId( long value ) {
        lcCompanyId = value;
    }

    public void setLcCompanyName( String value ) {
        lcCompanyName = value;
    }

    public void setLgOrderCode( String value ) {
        lgOrderCode = value;
    }

    public void setLockerBoxNo( String value ) {
        lockerBoxNo = value;
    }

    public void setMailNo( String value ) {
        mailNo = value;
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

    public void setPkgStationId( String value ) {
        pkgStationId = value;
    }

    public void setRecName( String value ) {
        recName = value;
    }

    public void setSelectedOperation( String value ) {
        selectedOperation = value;
    }

    public void setSendPackageHomeType( long value ) {
        sendPackageHomeType = value;
    }

    public void setShelfCode( String value ) {
        shelfCode = value;
    }

    public void setSourceFrom( String value ) {
        sourceFrom = value;
    }

    public void setStationOrderCode( String value ) {
        stationOrderCode = value;
    }

    public void setVERSION( String value ) {
        VERSION = value;
    }
}
