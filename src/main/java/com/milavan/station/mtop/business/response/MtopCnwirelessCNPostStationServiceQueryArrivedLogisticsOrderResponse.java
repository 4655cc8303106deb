/*
 * Extends BaseOutDo and narrows getData to a Result wrapping a List of LogisticOrderData; the
 * field holds whatever setData last stored and is null before that.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.LogisticOrderData;
import com.milavan.station.common_business.model.Result;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCnwirelessCNPostStationServiceQueryArrivedLogisticsOrderResponse extends BaseOutDo {

    private Result<List<LogisticOrderData>> data;

    @Override
    public Result<List<LogisticOrderData>> getData() {
        return this.data;
    }

    public void setData(Result<List<LogisticOrderData>> data) {
        this.data = data;
    }
}
