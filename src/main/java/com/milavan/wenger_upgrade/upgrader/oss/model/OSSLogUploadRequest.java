/*
 * Parameterless request object that the Mtop annotation binds to a log OSS info API.
 */
package com.milavan.wenger_upgrade.upgrader.oss.model;

import com.milavan.wenger_base.network.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Mtop(apiName = "mtop.milavan.cabinet.asset.terminal.getlogossinfo")
public class OSSLogUploadRequest implements IMTOPDataObject {

}
