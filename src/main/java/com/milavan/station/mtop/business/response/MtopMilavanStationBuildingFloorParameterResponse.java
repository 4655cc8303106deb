/*
 * Keeps a Result containing a List of OptionsItem; setData assigns the field and getData returns
 * that same object, so callers share the list with whoever set it.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.OptionsItem;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationBuildingFloorParameterResponse extends BaseOutDo {
    private Result<List<OptionsItem>> data;

    public void setData(Result<List<OptionsItem>> data) {
        this.data = data;
    }

    @Override
    public Result<List<OptionsItem>> getData() {
        return data;
    }
}
