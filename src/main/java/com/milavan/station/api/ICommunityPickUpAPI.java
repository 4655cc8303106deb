/*
 * Declares calls to mark a pick-up order as out-bound, undo that with a remark, and page a
 * station's package orders by status.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface ICommunityPickUpAPI {

    Class _inject_field__ = Boolean.TRUE? String.class:  Verifier.class;
    void pickUpOrderOutBound(long staOrderId, String outboundRemark);

    /**
     * Takes the same kind of staOrderId as pickUpOrderOutBound, plus a remark for the cancel.
     */
    void cancelPickUpOrderOutBound(long staOrderId, String cancelRemark);

    void getPackageOrderList(long stationId, int status, int pageNo);
}
