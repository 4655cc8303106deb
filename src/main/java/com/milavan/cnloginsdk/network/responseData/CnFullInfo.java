/*
 * Extends the user record with a list of CnCompanyInfo and a nested CnUserInfo. fastjson's
 * JSONField maps these two fields to JSON keys that differ from their field names.
 */
package com.milavan.cnloginsdk.network.responseData;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class CnFullInfo extends CnUserInfo {
    @JSONField(name = "cnAccountWLEmployeeInfos")
    private List<CnCompanyInfo> cnCompanyInfos;
    /**
     * This nested object is separate from the CnUserInfo fields that this class inherits.
     */
    @JSONField(name = "cnAccountWLUserInfo")
    private CnUserInfo cnUserInfo;

    public List<CnCompanyInfo> getCnCompanyInfos() {
        return cnCompanyInfos;
    }

    public CnUserInfo getCnUserInfo() {
        return cnUserInfo;
    }

    public void setCnCompanyInfos(List<CnCompanyInfo> cnCompanyInfos) {
        this.cnCompanyInfos = cnCompanyInfos;
    }

    public void setCnUserInfo(CnUserInfo cnUserInfo) {
        this.cnUserInfo = cnUserInfo;
    }
}
