/*
 * Holds a Result of MultiPackageDTO as the payload of a BaseOutDo response; setData and the
 * overridden getData share the one field.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.MultiPackageDTO;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCollectGetCustomerByGroupIdResponse extends BaseOutDo {

    /**
     * Result<MultiPackageDTO>
     **/
    private Result<MultiPackageDTO> data;

    public void setData(Result<MultiPackageDTO> data) {
        this.data = data;
    }

    /**
     * Result<MultiPackageDTO>
     **/
    @Override
    public Result<MultiPackageDTO> getData() {
        // Returns the same reference setData received, with no copy, and null before any set.
        return this.data;
    }

}
