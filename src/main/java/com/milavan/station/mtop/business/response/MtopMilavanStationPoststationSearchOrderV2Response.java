package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.MultiPackageModel;
import com.milavan.station.common_business.model.Result;
import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope whose data is a Result of MultiPackageModel; getData returns null until setData stores one.
 */
public class MtopMilavanStationPoststationSearchOrderV2Response extends BaseOutDo {

    private Result<MultiPackageModel> data;

    public void setData(Result<MultiPackageModel> data) {
        this.data = data;
    }

    @Override
    public Result<MultiPackageModel> getData() {
        return this.data;
    }
}
