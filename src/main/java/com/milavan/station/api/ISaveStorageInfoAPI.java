/*
 * Declares one call that saves the storage record of an order, with its address, images, operator,
 * pickup code and shelf.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface ISaveStorageInfoAPI {

    Class _inject_field__ = Boolean.TRUE?String.class:  Verifier.class;

    /**
     * pickupCode, shelfNo and trackTime are boxed and may be null, while emergent is a plain int;
     * every other argument is a String.
     */
    void  saveStorageInfo(String orderId, String dispatchRemark,
                          String addrImgUrl, String staOrderIdImgUrl,
                          String operatorId, String accurateAddress,
                          String mobile, String allScanCut,
                          String staffName, Long pickupCode,
                          Integer shelfNo, int  emergent,
                          Long trackTime, String orderInfoDetail);
}
