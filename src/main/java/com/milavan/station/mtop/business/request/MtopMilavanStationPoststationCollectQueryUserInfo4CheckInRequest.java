/*
 * Holds the parameters for a user-info lookup tied to a parcel. The constructor picks the endpoint
 * from StationHomeActivityV2.sPlatformSwitch. The caller fills the parcel, company, phone and flag
 * fields before use. @Override on getAPI_NAME and getVERSION compiles only because
 * MtopMilavanStationBaseRequest declares them, so those two signatures are bound to that
 * interface.
 */
package com.milavan.station.mtop.business.request;

import com.milavan.station.home.StationHomeActivityV2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCollectQueryUserInfo4CheckInRequest implements MtopMilavanStationBaseRequest,IMTOPDataObject {
    private final String API_NAME;
    private final String VERSION;
    private boolean NEED_ECODE = false;  //否
    private boolean NEED_SESSION = true;  //是
    private String mailNo = null;
    private String companyCode = null;
    /**
     * Both companyId and collectOrderType are longs starting at 0L, so an unset value is sent as
     * 0, never null.
     */
    private long companyId = 0L;
    private long collectOrderType = 0L;
    /**
     * mobile and encryptedMobileKey are separate fields; nothing here sets one from the other or
     * requires both.
     */
    private String mobile = null;
    /**
     * false by default, so the tag check is off unless setNeedCheckUserTag(true) is called.
     */
    private boolean needCheckUserTag = false;
    private String encryptedMobileKey = null;
    private String sourceFrom = null;
    /**
     * Starts at 0 like the same field in the mailNo lookup request, and is only changed through
     * setOperateType.
     */
    private int operateType = 0;

    public MtopMilavanStationPoststationCollectQueryUserInfo4CheckInRequest() {
        // Example: switch true gives the community name with version 1.0; switch false gives the
        // poststation name with version 2.0. The choice is frozen into the final fields.
        if(StationHomeActivityV2.sPlatformSwitch){
            API_NAME="mtop.milavan.station.community.collect.queryUserInfo4CheckIn";
            VERSION="1.0";
        }else{
            API_NAME="mtop.milavan.station.poststation.collect.queryUserInfo4CheckIn";
            VERSION="2.0";
        }

    }

    @Override
    public String getAPI_NAME() {
        return API_NAME;
    }

    public long getCollectOrderType() {
        return collectOrderType;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public long getCompanyId() {
        return companyId;
    }

    public String getEncryptedMobileKey() {
        return encryptedMobileKey;
    }

    public String getMailNo() {
        return mailNo;
    }

    public String getMobile() {
        return mobile;
    }

    public int getOperateType() {
        return operateType;
    }

    public String getSourceFrom() {
        return sourceFrom;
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
     * Boolean accessor in is-form, matching the other flag getters in these request classes.
     */
    public boolean isNeedCheckUserTag() {
        return needCheckUserTag;
    }

    public void setCollectOrderType(long collectOrderType) {
        this.collectOrderType = collectOrderType;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public void setEncryptedMobileKey(String encryptedMobileKey) {
        this.encryptedMobileKey = encryptedMobileKey;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    /**
     * Stores the value unchanged; the class does no formatting or validation.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setNeedCheckUserTag(boolean needCheckUserTag) {
        this.needCheckUserTag = needCheckUserTag;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }
}
