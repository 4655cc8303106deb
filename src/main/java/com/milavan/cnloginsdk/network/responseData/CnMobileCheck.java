/*
 * Holds a phone number in full form and in a separate security form, plus a boxed flag for whether
 * other accounts share the same ID. None of these is validated.
 */
package com.milavan.cnloginsdk.network.responseData;

public class CnMobileCheck {
    private Boolean havaOtherAcccountOfSameID;
    private String mobile;
    private String securityMobile;

    /**
     * Returns the boxed value, which is null until it is set, so check it before you use it in a
     * condition.
     */
    public Boolean getHavaOtherAcccountOfSameID() {
        return havaOtherAcccountOfSameID;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSecurityMobile() {
        return securityMobile;
    }

    public void setHavaOtherAcccountOfSameID(Boolean havaOtherAcccountOfSameID) {
        this.havaOtherAcccountOfSameID = havaOtherAcccountOfSameID;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSecurityMobile(String securityMobile) {
        this.securityMobile = securityMobile;
    }
}
