/*
 * Typed response for querying logistics company info. getData returns a Result wrapping a list of
 * LogisticCompanyInfoData, and it is null until setData is called.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.LogisticCompanyInfoData;
import com.milavan.station.common_business.model.Result;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCnwirelessCNPostStationServiceQueryLogisticsCompanyInfoListResponse extends BaseOutDo {
    /**
     * There are two levels that may be absent, this Result and the list it holds, so both are
     * checked before iterating.
     */
    private Result<List<LogisticCompanyInfoData>> data;

    public void setData(Result<List<LogisticCompanyInfoData>> data) {
        this.data = data;
    }

    @Override
    public Result<List<LogisticCompanyInfoData>> getData() {
        return data;
    }
}
