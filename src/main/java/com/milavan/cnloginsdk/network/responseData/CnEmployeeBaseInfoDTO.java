package com.milavan.cnloginsdk.network.responseData;

/**
 * An employee record of the account: the logistics company (cpCode) it belongs to.
 */
public class CnEmployeeBaseInfoDTO implements java.io.Serializable {
    private String cpCode;

    public String getCpCode() {
        return cpCode;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }
}
