package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.model.CommunityPickUpGroupDTO;
import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope whose data is a Result of CommunityPickUpGroupDTO; getData returns null until setData stores one.
 */
public class MtopMilavanStationPoststationUnpickuptasklistResponse extends BaseOutDo {

    private Result<CommunityPickUpGroupDTO> data;

    public void setData(Result<CommunityPickUpGroupDTO> data) {
        this.data = data;
    }

    @Override
    public Result<CommunityPickUpGroupDTO> getData() {
        return this.data;
    }
}
