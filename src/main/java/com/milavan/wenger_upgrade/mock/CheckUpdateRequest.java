/*
 * Request body for the app-version check API named in the @Mtop annotation; callers set the four
 * public fields directly before sending it.
 */
package com.milavan.wenger_upgrade.mock;

import com.milavan.wenger_base.network.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * @packageName com.milavan.wenger_upgrade.mock
 */
@Mtop(apiName = "mtop.milavan.terminal.iot.maintenance.tio.device.app.version.check")
public class CheckUpdateRequest implements IMTOPDataObject {
    public String deviceId;
    public String productCode;
    public String packageName;
    public String version;
}
