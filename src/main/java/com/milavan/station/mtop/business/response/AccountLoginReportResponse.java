/*
 * Carries an AccountLoginReportDTO wrapped in a Result; the value passed to setData is kept
 * unchanged and handed back by getData, which overrides the BaseOutDo accessor.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.AccountLoginReportDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class AccountLoginReportResponse extends BaseOutDo {
    private Result<AccountLoginReportDTO> data;

    public void setData(Result<AccountLoginReportDTO> data) {
        this.data = data;
    }

    @Override
    public Result<AccountLoginReportDTO> getData() {
        return data;
    }
}
