/*
 * Carries a Result holding a list of InventoryMailNoQuery as a BaseOutDo response payload; setData
 * stores the reference and getData returns it.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.InventoryMailNoQuery;
import com.milavan.station.common_business.model.Result;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationInventoryOrderResponse extends BaseOutDo {

    /**
     * Result<List<InventoryMailNoQuery>>
     **/
    private Result<List<InventoryMailNoQuery>> data;

    public void setData(Result<List<InventoryMailNoQuery>> data) {
        this.data = data;
    }

    /**
     * Result<List<InventoryMailNoQuery>>
     **/
    @Override
    public Result<List<InventoryMailNoQuery>> getData() {
        // Nothing is copied, so the list is the same one handed to setData; the value is null
        // before any set.
        return this.data;
    }

}
