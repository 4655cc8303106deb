/*
 * Carries the success outcome with a CNStationOrderCountRes. The field is public and has no
 * getter, so callers read orderCount, and may reassign it, directly.
 */
package com.milavan.station.event;

import com.milavan.station.mtop.business.datamodel.CNStationOrderCountRes;
import com.taobao.verify.Verifier;

public class OrderCountResult extends BaseResult {
    public CNStationOrderCountRes orderCount;

    public OrderCountResult(boolean success, CNStationOrderCountRes orderCount) {
        super(success);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.orderCount = orderCount;
    }

}
