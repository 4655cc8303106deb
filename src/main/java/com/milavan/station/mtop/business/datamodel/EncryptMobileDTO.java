/*
 * Holds a mobile number in plain and encrypted form, the encrypted key, the mail number and one
 * more package string. It only stores these values: no encryption or decryption happens here, and
 * each field is null until set.
 */
package com.milavan.station.mtop.business.datamodel;

public class EncryptMobileDTO {
    /**
     * Nothing here keeps this in step with mobile; each is set on its own.
     */
    private String encryptMobile;
    /**
     * Stored and returned as given, with no checks.
     */
    private String encryptedMobileKey;
    private String ldExtraPackage;
    private String mailNo;
    private String mobile;

    public String getEncryptMobile() {
        return encryptMobile;
    }

    public String getEncryptedMobileKey() {
        return encryptedMobileKey;
    }

    public String getLdExtraPackage() {
        return ldExtraPackage;
    }

    public String getMailNo() {
        return mailNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setEncryptMobile(String encryptMobile) {
        this.encryptMobile = encryptMobile;
    }

    public void setEncryptedMobileKey(String encryptedMobileKey) {
        this.encryptedMobileKey = encryptedMobileKey;
    }

    public void setLdExtraPackage(String ldExtraPackage) {
        this.ldExtraPackage = ldExtraPackage;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
