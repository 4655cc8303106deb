package com.milavan.sdk.common.constants;

/**
 * 快递订单状态码
 */
public class CNOrderStatusCodeConstant {
    /**
     * 待操作
     */
    public static final int WAIT_FOR_PENDING_ORDER = 1;
    /**
     * 待揽件
     */
    public static final int WAIT_FOR_TAKE_ORDER = 2;
    /**
     * 待结算
     */
    public static final int WAIT_FOR_PAY = 3;
    /**
     * 已取消
     */
    public static final int CANCELLED = 4;
    /**
     * 待录入运单
     */
    public static final int WAIT_FOR_SUBMIT_MAILNO = 5;
    /**
     * 未结算
     */
    public static final int NO_PAYED = 6;
    /**
     * 揽件成功
     */
    public static final int TAKE_ORDER_SUCCESS = 7;
    /**
     * 获取录入运单（重量）成功
     */
    public static final int SUBMIT_MAILNO_SUCCESS = 8;
    /**
     * 拒绝揽件
     */
    public static final int REJECT_ORDER = 9;
    /**
     * 已揽件
     */
    public static final int CHECKOUT_ORDER = 10;
    /**
     * 订单关闭
     */
    public static final int CLOSE =11;
    /**
     * 已结算
     */
    public static final int FINISHED = 12;

}
