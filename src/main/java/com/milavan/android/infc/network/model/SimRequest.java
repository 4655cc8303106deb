/*
 * Request body of session id, cabinet number and app key for the annotated API.
 */
package com.milavan.android.infc.network.model;

@Mtop(apiName = "mtop.milavan.cabinet.service.center.bacth.open.check", apiVersion = "1.0")
public class SimRequest{

    public String cnSessionId;
    public String cabinetNo;
    public String appKey;

}
