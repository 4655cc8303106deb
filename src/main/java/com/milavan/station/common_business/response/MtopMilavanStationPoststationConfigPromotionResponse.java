/*
 * Wraps a Result of BluetoothPrinterTemplateDTO as the payload of a BaseOutDo response.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.BluetoothPrinterTemplateDTO;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationConfigPromotionResponse extends BaseOutDo {
    private Result<BluetoothPrinterTemplateDTO> data;

    public void setData(Result<BluetoothPrinterTemplateDTO> data) {
        this.data = data;
    }

    /**
     * Overrides getData with the typed Result and returns the stored reference unchanged, so it is
     * null until setData has been called.
     */
    @Override
    public Result<BluetoothPrinterTemplateDTO> getData() {
        return data;
    }
}
