/*
 * Request for the annotated auth service that carries only the user id.
 */
package com.milavan.android.infc.network.model;

@Mtop(apiName = "com.milavan.near.authcenter.client.mtop.NearAuthMtopService", apiVersion = "1.0")
public class WifiRequest{

    public String userId;
}
