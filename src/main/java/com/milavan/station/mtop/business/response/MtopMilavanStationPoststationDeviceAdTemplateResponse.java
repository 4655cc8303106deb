/*
 * Holds a reply as a Result wrapping a BluetoothPrinterAdTemplateDTO, which comes from the common
 * model package rather than the datamodel package.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.BluetoothPrinterAdTemplateDTO;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationDeviceAdTemplateResponse extends BaseOutDo {

    /**
     * Null until setData runs.
     */
    private Result<BluetoothPrinterAdTemplateDTO> data;

    public void setData(Result<BluetoothPrinterAdTemplateDTO> data) {
        this.data = data;
    }

    @Override
    public Result<BluetoothPrinterAdTemplateDTO> getData() {
        return this.data;
    }
}
