/*
 * Response envelope named after the same query-for-check-in-by-mail-number call as the request
 * type; getData returns the stored Result holding a list of MBNewCommonMailQueryData, or null
 * before setData runs.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.MBNewCommonMailQueryData;
import com.milavan.station.common_business.model.Result;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCollectQuery4CheckInByMailNoResponse extends BaseOutDo{
    private Result<List<MBNewCommonMailQueryData>> data;
    @Override
    public Result<List<MBNewCommonMailQueryData>> getData() {
        return this.data;
    }
    public void setData(Result<List<MBNewCommonMailQueryData>> data) {
        this.data=data;
    }
}
