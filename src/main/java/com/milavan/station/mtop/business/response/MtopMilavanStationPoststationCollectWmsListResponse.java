/*
 * Carries a Result wrapping a list of PreOrderInfoDTO as a BaseOutDo response payload, stored by
 * setData and read by getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.PreOrderInfoDTO;
import com.milavan.station.common_business.model.Result;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCollectWmsListResponse extends BaseOutDo {

    private Result<List<PreOrderInfoDTO>> data;

    public void setData(Result<List<PreOrderInfoDTO>> data) {
        this.data = data;
    }

    /**
     * Returns the stored reference, so the list is the same one given to setData; null before any
     * set.
     */
    @Override
    public Result<List<PreOrderInfoDTO>> getData() {
        return this.data;
    }
}
