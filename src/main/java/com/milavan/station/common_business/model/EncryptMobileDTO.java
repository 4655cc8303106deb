/*
 * Groups a plain mobile number with its encrypted form, an encrypted key, a mail number and an
 * ldExtraPackage string, exposed through plain getters and setters.
 */
package com.milavan.station.common_business.model;

public class EncryptMobileDTO {
    /**
     * Nothing here encrypts anything or links mobile to encryptMobile. Setting one leaves the
     * other unchanged, so the caller must keep the pair consistent.
     */
    private String mobile;
    private String encryptMobile;
    private String encryptedMobileKey;
    private String ldExtraPackage;
    private String mailNo;
    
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
