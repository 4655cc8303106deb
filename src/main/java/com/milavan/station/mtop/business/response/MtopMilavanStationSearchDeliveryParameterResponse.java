package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.SearchDeliveryParameterDTO;
import java.util.List;
import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope whose data is a Result of List of SearchDeliveryParameterDTO; getData returns null until setData stores one.
 */
public class MtopMilavanStationSearchDeliveryParameterResponse extends BaseOutDo {

    private Result<List<SearchDeliveryParameterDTO>> data;

    public void setData(Result<List<SearchDeliveryParameterDTO>> data) {
        this.data = data;
    }

    @Override
    public Result<List<SearchDeliveryParameterDTO>> getData() {
        return this.data;
    }
}
