/*
 * Request object for the Mtop API named in its annotation, sending app id, device id, product code
 * and current app version.
 */
package com.milavan.wenger_upgrade.upgrader.model;

import com.milavan.wenger_base.network.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Mtop(apiName = "mtop.milavan.iot.tio.device.app.getapplatestversionforpistol.cn")
public class AppLatestVersionRequest implements IMTOPDataObject {
    public String appId;

    public String deviceId;

    public String productCode;

    public String appVersion;//APP版本
}
