/*
 * Gathers the inputs of one queryUserInfo4CheckIn API call: mailNo, companyCode, companyId,
 * mobile, encryptedMobileKey, collectOrderType, operateType, needCheckUserTag and sourceFrom, next
 * to the two NEED_ flags. A caller sets only the fields it needs. Any field left alone keeps the
 * default declared at the bottom of the class, and its getter returns that default.
 */
package com.milavan.station.common_business.request.deprecated.imtopdataobject;

import com.milavan.station.common_business.request.deprecated.MtopMilavanStationBaseRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Also implements MtopMilavanStationBaseRequest. API_NAME and VERSION are final with no setters,
 * so only the payload fields and NEED_ flags vary per instance.
 */
public class MtopMilavanStationPoststationCollectQueryUserInfo4CheckInRequest implements IMTOPDataObject,MtopMilavanStationBaseRequest{
    private final String API_NAME = "mtop.milavan.station.community.collect.queryUserInfo4CheckIn";
    private final String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    public String getAPI_NAME() {
        return API_NAME;
    }

    /**
     * A long, like companyId, while operateType is an int; each setter takes the matching
     * primitive type.
     */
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
     * False unless setNeedCheckUserTag(true) was called.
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

    /**
     * String fields start null and number fields start at 0, so an unset companyId reads as 0L and
     * an unset mailNo reads as null.
     */
    private String mailNo = null;
    private String companyCode = null;
    private long companyId = 0L;
    private long collectOrderType = 0L;
    private String mobile = null;
    private boolean needCheckUserTag = false;
    /**
     * mobile and encryptedMobileKey are separate fields, and nothing here stops a caller from
     * setting both or neither.
     */
    private String encryptedMobileKey = null;
    private String sourceFrom = null;
    /**
     * An int, so setOperateType accepts only values in int range, unlike the long fields companyId
     * and collectOrderType.
     */
    private int operateType = 0;
}
