/*
 * Empty MTOP request object whose annotation binds it to the sync-time API, with no parameters
 * sent.
 */
package com.milavan.station.edgebox.time;

import com.milavan.cabinet.iot.common.http.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Mtop(apiName = "mtop.milavan.cabinet.service.center.syncTime")
public class SyncTimeRequest implements IMTOPDataObject {
}
