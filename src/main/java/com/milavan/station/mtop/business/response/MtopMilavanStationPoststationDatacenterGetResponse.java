/*
 * Response holder whose single field is a Result wrapping a list of PhoneBussinessData.
 * PhoneDataCenterGetAPI reads it through getData and posts the list only when the Result reports
 * success.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.PhoneBussinessData;
import com.milavan.station.common_business.model.Result;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationDatacenterGetResponse extends BaseOutDo {

    private Result<List<PhoneBussinessData>> data;

    @Override
    public Result<List<PhoneBussinessData>> getData() {
        return data;
    }

    public void setData(Result<List<PhoneBussinessData>> data) {
        this.data = data;
    }
}
