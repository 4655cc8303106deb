/*
 * Holds a Result wrapping a list of InventoryCountDTO as the payload of a BaseOutDo response,
 * stored by setData and returned by getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.InventoryCountDTO;
import com.milavan.station.common_business.model.Result;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationInventoryCountResponse extends BaseOutDo {

    /**
     * Result<List<InventoryCountDTO>>
     **/
    private Result<List<InventoryCountDTO>> data;

    public void setData(Result<List<InventoryCountDTO>> data) {
        this.data = data;
    }

    /**
     * Result<List<InventoryCountDTO>>
     **/
    @Override
    public Result<List<InventoryCountDTO>> getData() {
        // Returns the stored reference, so its list is the one passed to setData; null before any
        // set.
        return this.data;
    }

}
