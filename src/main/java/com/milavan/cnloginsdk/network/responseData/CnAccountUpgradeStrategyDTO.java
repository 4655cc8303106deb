/*
 * Serializable bean of the target account's name, identity id and Alipay account, with plain
 * getters and setters and no checks.
 */
package com.milavan.cnloginsdk.network.responseData;

/**
 * The account an upgrade would merge into.
 */
public class CnAccountUpgradeStrategyDTO implements java.io.Serializable {
    private String name;
    /**
     * The field and its accessors share the spelling indentityId, so a rename must change all
     * three together.
     */
    private String indentityId;
    private String alipayAccount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIndentityId() {
        return indentityId;
    }

    public void setIndentityId(String indentityId) {
        this.indentityId = indentityId;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }
}
