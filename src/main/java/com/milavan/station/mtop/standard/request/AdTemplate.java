/*
 * Declares the fixed settings of a BaseRequest call: API
 * mtop.milavan.station.community.device.adTemplate at version 1.0, session required and ecode off.
 * Its response class is MtopMilavanStationPoststationDeviceAdTemplateResponse and its result type
 * parameter is BluetoothPrinterAdTemplateDTO.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.model.BluetoothPrinterAdTemplateDTO;
import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.common_business.response.MtopMilavanStationPoststationDeviceAdTemplateResponse;

public class AdTemplate extends BaseRequest<BluetoothPrinterAdTemplateDTO> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.community.device.adTemplate";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected boolean getNeedSession() {
        return true;
    }

    @Override
    protected boolean getNeedEcode() {
        return false;
    }

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationPoststationDeviceAdTemplateResponse.class;
    }
}
