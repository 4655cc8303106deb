/*
 * Declares one void call that sends a QueryOrderSensitiveInfoReq bundle.
 */
package com.milavan.station.mtop.api;

import com.milavan.station.mtop.api.impl.mtop.param.QueryOrderSensitiveInfoReq;

public interface IFindMobileDataAPI {

    void getFindMobileData(QueryOrderSensitiveInfoReq find);

}
