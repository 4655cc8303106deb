/*
 * Serializable bean of the other owner's mobile, name, id card number and Alipay account;
 * AccountUpgradeActivity keeps one in a static field and hands it to BindedAccountFragment.
 */
package com.milavan.cnloginsdk.network.responseData;

/**
 * Another account that holds the mobile number.
 */
public class CnMobileOtherOwner implements java.io.Serializable {
    private String mobile;
    private String name;
    /**
     * Holds an identity card number exactly as given, with no masking in this class.
     */
    private String idCard;
    private String alipayAccount;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }
}
