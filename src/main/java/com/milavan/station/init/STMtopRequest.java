/*
 * Mutable holder for an MtopBusiness with its request type, response class, id and add time.
 */
package com.milavan.station.init;

import com.taobao.tao.remotebusiness.MtopBusiness;

public class STMtopRequest {
    public MtopBusiness mtopBusiness;

    public int requestType;

    public Class<?> responseClass;

    public String requestId = "";

    public long addTime = 0;

}
