/*
 * Response wrapper whose payload is a Result holding a list of CNStationSearchOrderData; the
 * overridden getData returns that typed Result exactly as setData stored it.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.CNStationSearchOrderData;
import com.milavan.station.common_business.model.Result;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCnwirelessCNPostStationServiceSearchStationOrderResponse extends BaseOutDo {
    private Result<List<CNStationSearchOrderData>> data;

    public void setData(Result<List<CNStationSearchOrderData>> data){
        this.data = data;
    }

    @Override
    public Result<List<CNStationSearchOrderData>> getData() {
        return data;
    }
}
