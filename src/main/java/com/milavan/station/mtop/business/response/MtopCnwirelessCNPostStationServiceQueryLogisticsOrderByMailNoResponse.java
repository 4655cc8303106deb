/*
 * Response holder for the logistics-order-by-mail-number query; its data is a Result wrapping a
 * list of LogisticOrderData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.LogisticOrderData;
import com.milavan.station.common_business.model.Result;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCnwirelessCNPostStationServiceQueryLogisticsOrderByMailNoResponse extends BaseOutDo {
    /**
     * Stays null until setData is called.
     */
    private Result<List<LogisticOrderData>> data;

    public MtopCnwirelessCNPostStationServiceQueryLogisticsOrderByMailNoResponse() {
    }

    public void setData(Result<List<LogisticOrderData>> data) {
        this.data = data;
    }

    /**
     * The covariant override lets callers read the typed Result without a cast.
     */
    @Override
    public Result<List<LogisticOrderData>> getData() {
        return this.data;
    }
}
