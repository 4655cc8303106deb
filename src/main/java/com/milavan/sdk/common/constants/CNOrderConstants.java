/*
 * Numeric codes for pickup service type, order source, pay status, order type and order status,
 * meant to be compared against values in order data. Status, type and source codes are long, while
 * pay statuses are int, so comparisons must use the matching width.
 */
package com.milavan.sdk.common.constants;

public class CNOrderConstants {

    /**
     * 快递员取货 2小时件服务类型
     */
    public final static long SERVICE_TYPE_TWO_HOUR = 1;
    /**
     * 快递员取货 半小时件服务类型
     */
    public final static long SERVICE_TYPE_HALF_HOUR = 0;
    /**
     * 订单来源：果果裹裹
     */
    public final static long ORDER_SOURCE_FROM_GUOGUO = 0;

    /**
     * 订单未支付
     */
    public static final int PAY_STATUS_UNPAY = 0;
    /**
     * 在线支付
     */
    public static final int PAY_STATUS_PAYED_ONLINE = 1;
    /**
     * 到付
     */
    public static final int PAY_STATUS_PAYED_CASHIER = 2;

    /**
     * 订单类型：取件订单
     */
    public final static long ORDER_TYPE_SENDER = 10;

    /**
     * The codes are not sorted in declaration order: TAKEN_IN_SUCCESS is 30 while RETURN_MAILNO is
     * 40, and cancelled, closed and failed are negative. A range test such as status >= 20
     * therefore matches 20, 30 and 40 but excludes -30, so prefer equality checks.
     */
    public final static long ORDER_STATUS_NEW_CREATED = 0;
    public final static long ORDER_STATUS_CANCELED = -1;
    public final static long ORDER_STATUS_CLOSED = -2;
    public final static long ORDER_STATUS_GRABBED_BY_DELIVERYMAN = 20;
    public final static long ORDER_STATUS_RETURN_MAILNO = 40;
    public final static long ORDER_STATUS_TAKEN_IN_SUCCESS = 30;
    public final static long ORDER_STATUS_TAKEN_IN_FAILED = -30;


}
