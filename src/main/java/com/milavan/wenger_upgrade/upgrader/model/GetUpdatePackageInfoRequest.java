/*
 * Request body for the Mtop package-info API named in the annotation, identifying a package by id,
 * type, app id and version.
 */
package com.milavan.wenger_upgrade.upgrader.model;

import com.milavan.wenger_base.network.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Mtop(apiName = "mtop.milavan.terminal.iot.maintenance.tio.device.plan.getpackageinfo")
public class GetUpdatePackageInfoRequest implements IMTOPDataObject {
    public String appId;
    public String appVersion;
    public int appType;
    public long appPackageId;


    // the first argument is not used
    public GetUpdatePackageInfoRequest(String recForDriver, long appPackageId, int appType, String appId, String appVersion) {
        this.appPackageId =appPackageId;
        this.appType = appType;
        this.appId = appId;
        this.appVersion = appVersion;
    }

    /**
     * Leaves appPackageId and appType at 0 and the strings null until they are assigned.
     */
    public GetUpdatePackageInfoRequest() {
    }
}
