/*
 * Heartbeat request payload, tagged with its MTOP API name through the Mtop annotation and
 * carrying one fixed msg.
 */
package com.milavan.wenger_base.time;

import com.milavan.wenger_base.network.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Mtop(apiName = "mtop.milavan.terminal.iot.maintenance.tio.device.heartbeat")
public class HeartbeatRequest implements IMTOPDataObject {
    public String msg = "HELLO";
}
