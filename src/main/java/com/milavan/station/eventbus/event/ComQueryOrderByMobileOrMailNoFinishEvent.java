/*
 * Carries the success flag, a list of MBPSOrderResponse and a query type string.
 */
package com.milavan.station.eventbus.event;

import com.milavan.station.mtop.business.datamodel.MBPSOrderResponse;

import java.util.List;

public class ComQueryOrderByMobileOrMailNoFinishEvent extends BaseEvent {

    private List<MBPSOrderResponse> result;

    private String queryType;

    public ComQueryOrderByMobileOrMailNoFinishEvent(boolean isSuccess, List<MBPSOrderResponse> result, String queryType) {
        super(isSuccess);
        this.result = result;
        this.queryType = queryType;
    }

    public List<MBPSOrderResponse> getData() {
        return result;
    }

    /**
     * True when queryType equals "mobile" ignoring case, as "MOBILE" does; any other value, null
     * included, gives false.
     */
    public boolean isQueryByMobile() {
        return "mobile".equalsIgnoreCase(queryType);
    }

}
