/*
 * Request object for the Mtop OTA-flow query API named in the annotation, keyed by device, app,
 * product and current app version.
 */
package com.milavan.wenger_upgrade.upgrader.model;

import com.milavan.wenger_base.network.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Mtop(apiName = "mtop.milavan.terminal.iot.tio.ota.queryotaflow.cn")
public class QueryOTAFlowRequest implements IMTOPDataObject {
    public String deviceId;


    public String appId;


    public String productCode;


    public String currentAppVersion;
}
