/*
 * Carries a Result holding a list of StationSwitchCompanyData as this BaseOutDo response's
 * payload; setData stores it and getData returns it.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.StationSwitchCompanyData;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCnaccountBlindstationQueryResponse extends BaseOutDo {

    /**
     * Result<List<StationSwitchCompanyData>>
     **/
    private Result<List<StationSwitchCompanyData>> data;

    public void setData(Result<List<StationSwitchCompanyData>> data) {
        this.data = data;
    }

    /**
     * Result<List<StationSwitchCompanyData>>
     **/
    @Override
    public Result<List<StationSwitchCompanyData>> getData() {
        // The list is reached through the same Result reference that setData stored, since neither
        // method copies anything; the value is null until setData runs.
        return this.data;
    }

}
