/*
 * Holds a reply as a Result wrapping a List of MBNewCommonMailQueryData, stored by setData and
 * returned by the overridden getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.MBNewCommonMailQueryData;
import com.milavan.station.common_business.model.Result;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCollectQuery4CheckInByMailNoResponse extends BaseOutDo {

    /**
     * Null until setData runs, since no empty default is built here.
     */
    private Result<List<MBNewCommonMailQueryData>> data;

    public void setData(Result<List<MBNewCommonMailQueryData>> data) {
        this.data = data;
    }

    @Override
    public Result<List<MBNewCommonMailQueryData>> getData() {
        return this.data;
    }
}
