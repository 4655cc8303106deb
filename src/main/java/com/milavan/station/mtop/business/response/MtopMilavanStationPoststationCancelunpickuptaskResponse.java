/*
 * Wraps a Result of UnpickupTaskOutBoundDTO as the payload of a BaseOutDo response, with one
 * setter and one overridden getter sharing the single field.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.model.UnpickupTaskOutBoundDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCancelunpickuptaskResponse extends BaseOutDo {

    /**
     * Result<UnpickupTaskOutBoundDTO>
     **/
    private Result<UnpickupTaskOutBoundDTO> data;

    /**
     * Keeps the argument as is, with no null check, so a later getData call returns that same
     * object.
     */
    public void setData(
            Result<UnpickupTaskOutBoundDTO> data) {
        this.data = data;
    }

    /**
     * Result<UnpickupTaskOutBoundDTO>
     **/
    @Override
    public Result<UnpickupTaskOutBoundDTO> getData() {
        return this.data;
    }

}
