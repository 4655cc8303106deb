/*
 * Holds a Result wrapping a list of EmployyMsgDTO as the payload of a BaseOutDo response, with
 * setData and the overridden getData sharing one field.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.EmployyMsgDTO;
import com.milavan.station.common_business.model.Result;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationEmployeeGetEmployeeListResponse extends BaseOutDo {

    /**
     * Result<List<EmployyMsgDTO>>
     **/
    private Result<List<EmployyMsgDTO>> data;

    public void setData(Result<List<EmployyMsgDTO>> data) {
        this.data = data;
    }

    /**
     * Result<List<EmployyMsgDTO>>
     **/
    @Override
    public Result<List<EmployyMsgDTO>> getData() {
        // Returns the field as stored, with no copy of the list, and null until setData runs.
        return this.data;
    }

}
