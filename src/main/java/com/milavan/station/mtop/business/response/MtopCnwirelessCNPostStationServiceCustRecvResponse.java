/*
 * Response wrapper whose payload is a Result carrying MtBCommonCheckOutResultData; getData
 * overrides the base accessor so callers receive that typed Result without casting.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.MtBCommonCheckOutResultData;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCnwirelessCNPostStationServiceCustRecvResponse extends BaseOutDo {
    private Result<MtBCommonCheckOutResultData> data;

    @Override
    public Result<MtBCommonCheckOutResultData> getData() {
        return data;
    }

    public void setData(Result<MtBCommonCheckOutResultData> data) {
        this.data = data;
    }
}
