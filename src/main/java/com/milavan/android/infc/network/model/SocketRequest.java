/*
 * Request of user id, cabinet number and login type for the annotated token API.
 */
package com.milavan.android.infc.network.model;

@Mtop(apiName = "mtop.milavan.cabinet.business.onekey.getTokenV2", apiVersion = "1.0")
public class SocketRequest{

    public String userId;
    public String cabinetNo;
    public String loginType;

}
