package com.milavan.station.bus.event;

import com.milavan.station.mtop.business.datamodel.LogisticCompanyInfoData;
import java.util.List;

/**
 * Posted on the event bus with the outcome of a company info request; unset fields stay null.
 */
public class CompanyInfoEvent {
    private boolean success;
    private List<LogisticCompanyInfoData> companyInfoList;

    public CompanyInfoEvent(boolean success, List<LogisticCompanyInfoData> companyInfoList) {
        this.success = success;
        this.companyInfoList = companyInfoList;
    }

    public boolean isSuccess() {
        return success;
    }

    public List getData() {
        return companyInfoList;
    }

    public List<LogisticCompanyInfoData> getCompanyInfoList() {
        return companyInfoList;
    }
}
