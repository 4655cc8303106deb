/*
 * Typed response for querying company express info. getData returns a Result wrapping a list of
 * StationCompanyExpressInfoDTO, and it is null until setData is called.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.StationCompanyExpressInfoDTO;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCnwirelessCNPostStationServiceQueryCompanyExpressInfoListResponse extends BaseOutDo {
    /**
     * The list sits inside the Result, so callers check this field for null and then the list
     * inside it before reading any entry.
     */
    private Result<List<StationCompanyExpressInfoDTO>> data;

    public void setData(Result<List<StationCompanyExpressInfoDTO>> data) {
        this.data = data;
    }

    @Override
    public Result<List<StationCompanyExpressInfoDTO>> getData() {
        return data;
    }
}
