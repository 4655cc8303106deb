/*
 * Wraps a Result of BluetoothPrinterAdTemplateDTO as the payload of a BaseOutDo response.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.BluetoothPrinterAdTemplateDTO;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationDeviceAdTemplateResponse extends BaseOutDo {
    private Result<BluetoothPrinterAdTemplateDTO> data;

    public void setData(Result<BluetoothPrinterAdTemplateDTO> data) {
        this.data = data;
    }

    /**
     * Overrides getData with the typed Result and returns the stored reference unchanged, so it is
     * null until setData has been called.
     */
    @Override
    public Result<BluetoothPrinterAdTemplateDTO> getData() {
        return data;
    }
}
