/*
 * Account base fields as a serializable bean, so an instance can be stored in a Bundle or an
 * Intent extra.
 */
package com.milavan.cnloginsdk.network.responseData;

/**
 * Base fields of an account: login id, name, mobile and gender (0 unknown, 1 male, 2 female).
 */
public class CnAccountDTO implements java.io.Serializable {
    private String loginId;
    private String name;
    private String mobile;
    /**
     * Integer rather than int, so a missing gender stays null and can be told apart from 0.
     */
    private Integer gender;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }
}
