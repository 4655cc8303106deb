/*
 * Carries a Result holding a list of DataCenterValuateDTO as this BaseOutDo response's payload;
 * setData stores it and getData returns it.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.DataCenterValuateDTO;
import com.milavan.station.common_business.model.Result;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationInstructorBusinessModuleResponse extends BaseOutDo {

    /**
     * Result<List<DataCenterValuateDTO>>
     **/
    private Result<List<DataCenterValuateDTO>> data;

    public void setData(Result<List<DataCenterValuateDTO>> data) {
        this.data = data;
    }

    /**
     * Result<List<DataCenterValuateDTO>>
     **/
    @Override
    public Result<List<DataCenterValuateDTO>> getData() {
        // The list is reached through the same Result object setData stored, since nothing is
        // copied; the value is null until set.
        return this.data;
    }

}
