package com.milavan.wenger_base.time;

import com.milavan.wenger_base.network.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks the gateway for the server time.
 */
@Mtop(apiName = "mtop.common.getTimestamp")
public class SyncTimeRequest implements IMTOPDataObject {
}
