/*
 * Reply payload implementing IMTOPDataObject that carries only a returned token.
 */
package com.milavan.android.infc.network.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SimInfo implements IMTOPDataObject {

    /**
     * 返回token
     */
    public String token;
}
