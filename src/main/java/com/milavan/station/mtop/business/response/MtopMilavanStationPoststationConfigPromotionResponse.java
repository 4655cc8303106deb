/*
 * Holds a reply as a Result wrapping a BluetoothPrinterTemplateDTO, set by setData and read
 * through the overridden getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.BluetoothPrinterTemplateDTO;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationConfigPromotionResponse extends BaseOutDo {

    /**
     * Starts null, as nothing here assigns a default.
     */
    private Result<BluetoothPrinterTemplateDTO> data;

    public void setData(Result<BluetoothPrinterTemplateDTO> data) {
        this.data = data;
    }

    @Override
    public Result<BluetoothPrinterTemplateDTO> getData() {
        return this.data;
    }
}
