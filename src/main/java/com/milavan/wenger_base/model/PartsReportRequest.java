/*
 * Request body for the part report API named in @Mtop. HttpHelper turns both fields into JSON
 * parameters by reflection.
 */
package com.milavan.wenger_base.model;

import com.milavan.wenger_base.network.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Mtop(apiName = "mtop.terminal.iot.maintenance.device.part.report")
public class PartsReportRequest implements IMTOPDataObject {

    public String deviceId;

    public String partList;
}
