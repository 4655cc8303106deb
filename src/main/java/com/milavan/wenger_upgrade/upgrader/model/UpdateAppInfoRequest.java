/*
 * Request body reporting a device's app list, held as one string beside the device id and product
 * code, sent under the API name in its @Mtop annotation.
 */
package com.milavan.wenger_upgrade.upgrader.model;

import com.milavan.wenger_base.network.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Mtop(apiName = "mtop.milavan.terminal.iot.maintenance.tio.device.updateapp.cn")
public class UpdateAppInfoRequest implements IMTOPDataObject {
    public String deviceId;
    public String appList;
    public String productCode;
}
