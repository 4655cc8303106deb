package com.milavan.wenger_init.model.request;

import com.milavan.wenger_base.network.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Updates the platform's record of a registered device. Each public field is sent as a request parameter of the same name.
 */
@Mtop(apiName = "mtop.terminal.iot.maintenance.device.updateinfo")
public class UpdateDeviceInfoRequest implements IMTOPDataObject {

    public String deviceId;
    public String productCode;
    public String name;
    public String supplier;
    public String osVersion;
    public String networkSupplier;
    public String romSupplier;
    public String simCardNumber;

    public Long countryId;
    public Long provinceId;
    public Long cityId;
    public Long districtId;
    public Long townId;
    public String longitude;
    public String latitude;

    /** The remaining business parameters, as JSON. */
    public String extBizInfo;
    /** Network facts of the device (local address, NAT type), as JSON. */
    public String extFeature;
}
