/*
 * Stores a Result of InventroyMainCountDTO as the payload of a BaseOutDo response, with one setter
 * and one overridden getter over a single field.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.InventroyMainCountDTO;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationInventoryOrderCountResponse extends BaseOutDo {

    /**
     * Result<InventroyMainCountDTO>
     **/
    private Result<InventroyMainCountDTO> data;

    public void setData(Result<InventroyMainCountDTO> data) {
        this.data = data;
    }

    /**
     * Result<InventroyMainCountDTO>
     **/
    @Override
    public Result<InventroyMainCountDTO> getData() {
        // Returns the field directly, and null if setData has not run.
        return this.data;
    }

}
