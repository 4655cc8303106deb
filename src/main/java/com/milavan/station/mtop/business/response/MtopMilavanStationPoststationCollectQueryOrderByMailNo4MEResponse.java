/*
 * Keeps a Result wrapping a list of MENewMailQueryData as the payload of a BaseOutDo response,
 * stored by setData and read by getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.MENewMailQueryData;
import com.milavan.station.common_business.model.Result;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCollectQueryOrderByMailNo4MEResponse extends BaseOutDo {

    private Result<List<MENewMailQueryData>> data;

    public void setData(Result<List<MENewMailQueryData>> data) {
        this.data = data;
    }

    /**
     * Returns the field directly, and null if setData never ran.
     */
    @Override
    public Result<List<MENewMailQueryData>> getData() {
        return this.data;
    }
}
