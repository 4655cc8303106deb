/*
 * Declares order status codes and a lookup of orders by code, express number or phone, narrowed by
 * status.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IComQueryOrderByMobileOrMailNoOrAuthCodeAPI {

    /**
     * Positive codes mark forward states; negative codes mark reject or return states.
     */
    int STATUS_CONSIGN = 2;//到站
    int STATUS_STATION_RECIVED = 3;//站点签收
    int STATUS_CUST_RECIVED = 4;//用户签收

    int STATUS_STATION_REJECT = -3;//"退货给派送点"
    int STATUS_CUST_REJECT = -4;//"拒收给派送点"

    int STATUS_RETURN_TO_LOGISTICS = -6;//"退回物流方"

    Class _inject_field__ = Boolean.TRUE ? String.class : Verifier.class;


    /**
     * smStatus is varargs: a call with no statuses passes an empty array, and getOrderInfo(a, b,
     * c, STATUS_CONSIGN, STATUS_CUST_RECIVED) passes {2, 4}.
     */
    void getOrderInfo(String code,
                      String kuaidiNum, String phone, int... smStatus);
}
