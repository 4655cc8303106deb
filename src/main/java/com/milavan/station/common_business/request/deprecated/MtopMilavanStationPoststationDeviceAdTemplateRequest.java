/*
 * Holds the inputs of one adTemplate API call. The API name and version are fixed, and the two
 * flags default to true. The payload fields are mailNo, mobile, encrypt, printLength, extData and
 * checkType, and each is reached only through its getter and setter.
 */
package com.milavan.station.common_business.request.deprecated;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationDeviceAdTemplateRequest implements IMTOPDataObject {
    /**
     * Final with no setter, so every instance names the same API and version.
     */
    private final String API_NAME = "mtop.milavan.station.community.device.adTemplate";
    private final String VERSION = "1.0";
    /**
     * Both flags start true here, while most other requests in this package start with NEED_ECODE
     * false. A caller that wants either flag off must call its setter.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String mailNo = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getCheckType() {
        return checkType;
    }

    public String getEncrypt() {
        return encrypt;
    }

    public String getExtData() {
        return extData;
    }

    public String getMailNo() {
        return mailNo;
    }

    public String getMobile() {
        return mobile;
    }

    public int getPrintLength() {
        return printLength;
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

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public void setExtData(String extData) {
        this.extData = extData;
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

    public void setPrintLength(int printLength) {
        this.printLength = printLength;
    }

    private String encrypt = null;
    private String mobile = null;
    /**
     * Zero until set, so an unset print length reads back as 0 and not as missing.
     */
    private int printLength = 0;
    private String extData = null;
    /**
     * Starts as an empty string, not null, so getCheckType returns "" when it was never set, while
     * the other string getters return null.
     */
    private String checkType = "";
}
