/*
 * Reply payload implementing IMTOPDataObject that carries a returned token and a user id.
 */
package com.milavan.android.infc.network.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SocketInfo implements IMTOPDataObject {

    /**
     * 返回token
     */
    public String token;

    /**
     * 返回userId
     */
    public String userId;
}
