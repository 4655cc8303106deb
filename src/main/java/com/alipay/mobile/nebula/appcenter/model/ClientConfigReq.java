/*
 * Serializable request that carries one public bundleid string, created empty and then filled.
 */
package com.alipay.mobile.nebula.appcenter.model;

import java.io.Serializable;

public class ClientConfigReq implements Serializable {
    public String bundleid;
    public ClientConfigReq(){}
}
