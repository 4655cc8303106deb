/*
 * Response wrapper whose payload is a Result holding a list of SendHomeLabelCustomDTO, stored by
 * setData and returned typed by the overridden getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.SendHomeLabelCustomDTO;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class SendHomeLabelCustomResponse extends BaseOutDo {

    private Result<List<SendHomeLabelCustomDTO>> data;

    public void setData(Result<List<SendHomeLabelCustomDTO>> data) {
        this.data = data;
    }

    @Override
    public Result<List<SendHomeLabelCustomDTO>> getData() {
        return data;
    }
}
