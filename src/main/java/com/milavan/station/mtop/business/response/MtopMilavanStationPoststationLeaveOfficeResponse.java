/*
 * Stores a Result of LeaveOfficeDTO as the payload of a BaseOutDo response, written by setData and
 * read through the overridden getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.LeaveOfficeDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationLeaveOfficeResponse extends BaseOutDo {

    /**
     * Result<LeaveOfficeDTO>
     **/
    private Result<LeaveOfficeDTO> data;

    public void setData(Result<LeaveOfficeDTO> data) {
        this.data = data;
    }

    /**
     * Result<LeaveOfficeDTO>
     **/
    @Override
    public Result<LeaveOfficeDTO> getData() {
        // Returns the same reference setData received, and null until it has been called.
        return this.data;
    }

}
