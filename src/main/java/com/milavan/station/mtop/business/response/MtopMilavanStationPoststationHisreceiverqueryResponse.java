/*
 * Response holder whose overridden getData returns a Result wrapping a List of SearchPhoneDTO; the
 * value is null until setData stores one.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.SearchPhoneDTO;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationHisreceiverqueryResponse extends BaseOutDo {

    private Result<List<SearchPhoneDTO>> data;

    @Override
    public Result<List<SearchPhoneDTO>> getData() {
        return this.data;
    }

    public void setData(Result<List<SearchPhoneDTO>> data) {
        this.data = data;
    }
}
