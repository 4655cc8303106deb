/*
 * Carries customer contact data, including name, mobile details, a user tag and a tbUser flag,
 * each behind a getter and setter.
 */
package com.milavan.station.common_business.model;

import com.milavan.station.ocr.model.userinfo.NewCommonUserTag;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class NewCommonCustomInfoDTO implements IMTOPDataObject {
    private String encryptLast4Mobile;
    /**
     * mobile and mobileExt start as empty strings rather than null, so a read before any set
     * returns an empty string. The setters still accept null, and after that the getters return
     * null.
     */
    private String mobile = "";
    private String mobileExt = "";
    /**
     * name, encryptLast4Mobile and userTag have no initializer and start null.
     */
    private String name;
    private boolean tbUser;
    private NewCommonUserTag userTag;

    public NewCommonCustomInfoDTO() {
    }

    public String getEncryptLast4Mobile() {
        return this.encryptLast4Mobile;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getMobileExt() {
        return this.mobileExt;
    }

    public String getName() {
        return this.name;
    }

    public NewCommonUserTag getUserTag() {
        return this.userTag;
    }

    public boolean isTbUser() {
        return this.tbUser;
    }

    public void setEncryptLast4Mobile(String encryptLast4Mobile) {
        this.encryptLast4Mobile = encryptLast4Mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileExt(String mobileExt) {
        this.mobileExt = mobileExt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTbUser(boolean tbUser) {
        this.tbUser = tbUser;
    }

    public void setUserTag(NewCommonUserTag userTag) {
        this.userTag = userTag;
    }
}
