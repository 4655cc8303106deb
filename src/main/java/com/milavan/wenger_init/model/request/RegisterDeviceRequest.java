package com.milavan.wenger_init.model.request;

import com.milavan.wenger_base.network.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Registers a device of a product. Each public field is sent as a request parameter of the same name.
 */
@Mtop(apiName = "mtop.terminal.iot.maintenance.device.register")
public class RegisterDeviceRequest implements IMTOPDataObject {

    public String deviceId;
    public String name;
    public String productCode;
    public String supplier;
    public String osVersion;
    public String networkSupplier;

    public Long countryId;
    public Long provinceId;
    public Long cityId;
    public Long districtId;
    public Long townId;
    public String longitude;
    public String latitude;

    /** The remaining business parameters, as JSON. */
    public String extBizInfo;
}
