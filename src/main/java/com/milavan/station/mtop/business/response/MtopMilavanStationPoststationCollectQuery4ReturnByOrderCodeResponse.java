/*
 * Carries a Result holding a list of ShamRockMailQueryData as a BaseOutDo response payload;
 * getData returns what setData stored.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.ShamRockMailQueryData;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCollectQuery4ReturnByOrderCodeResponse extends BaseOutDo {

    private Result<List<ShamRockMailQueryData>> data;

    public void setData(Result<List<ShamRockMailQueryData>> data) {
        this.data = data;
    }

    /**
     * Typed override, so callers get the list-bearing Result with no cast; null before any set.
     */
    @Override
    public Result<List<ShamRockMailQueryData>> getData() {
        return this.data;
    }
}
