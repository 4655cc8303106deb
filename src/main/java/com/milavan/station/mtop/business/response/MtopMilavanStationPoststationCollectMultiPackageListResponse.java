/*
 * Holds a Result wrapping a list of MultiPackageDTO as the payload of a BaseOutDo response,
 * written by setData and read by the overridden getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.MultiPackageDTO;
import com.milavan.station.common_business.model.Result;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCollectMultiPackageListResponse extends BaseOutDo {

    /**
     * Result<List<MultiPackageDTO>>
     **/
    private Result<List<MultiPackageDTO>> data;

    public void setData(Result<List<MultiPackageDTO>> data) {
        this.data = data;
    }

    /**
     * Result<List<MultiPackageDTO>>
     **/
    @Override
    public Result<List<MultiPackageDTO>> getData() {
        // Returns the stored reference itself, so the list inside is the same one passed to
        // setData; null before any set.
        return this.data;
    }

}
