/*
 * Declares one call that modifies a station order, with every input packed in a ModifyOrderReq.
 */
package com.milavan.station.api;

import com.milavan.station.api.impl.mtop.param.ModifyOrderReq;
import com.taobao.verify.Verifier;

public interface IModifyStationOrderAPI {
    Class _inject_field__ = Boolean.TRUE?String.class:  Verifier.class;
    /**
     * Returns void, so the modified order is not handed back here.
     */
    void modifyStationOrder(ModifyOrderReq reqParam);
}
