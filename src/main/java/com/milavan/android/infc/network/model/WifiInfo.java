/*
 * Reply payload implementing IMTOPDataObject that holds a single result string.
 */
package com.milavan.android.infc.network.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WifiInfo implements IMTOPDataObject {

    /**
     * 返回结果
     */
    public String result;
}
