/*
 * Pairs each order status code with a Chinese display label, and resolve turns a code received as
 * an int back into its constant. Codes are unique across the 23 constants, so each code maps to
 * exactly one constant. The setters change the shared constant itself, which every user of the
 * enum then sees.
 */
package com.milavan.station.constants.bizconstants;

import androidx.annotation.NonNull;

public enum StationOrderStatusConstants {
    ORDER_CANCEL(-1, "订单取消"),
    PAYED_NOT_CONSIGN(1, "付款未发货"),
    CONSIGNED_NOT_REACH(2, "发货未到站"),
    REACHED(3, "已到站"),
    RECEIVED(4, "已提货"),
    ORDER_CLOSE(5, "订单关闭"),
    SPLIT_CLOSE(6, "拆单关闭"),
    TRANSFERRED(7, "已转出"),

    ERROR_ORDER(-5, "异常关闭"),

    WAITING_HOLD(10, "等待拦截"),
    ALREADY_HOLD(11, "已拦截"),
    STATION_REJECT(-3, "站点拒签"),
    BUYER_REJECT(-4, "用户拒签"),
    RETURN_TO_LOGISTICS(-6, "退回给快递公司"),

    //在线下单信息
    ONLINE_SEND_RECEIVED_PACKAGE(20, "寄件已接包裹"),      //寄件已接包裹
    ONLINE_SEND_NOTIFY(21, "已在线下单"),                 //已在线下单
    ONLINE_SEND_ORDER_SENDED(22, "已寄出"),               //已寄出
    ONLINE_SEND_ORDER_REJECT(23, "快递员拒收"),            //快递员拒收
    ONLINE_SEND_ORDER_RETURN(24, "用户取回"),              //用户取回
    ONLINE_SEND_ORDER_REJECT_BYSTATION(25, "站点拒收寄件包裹"),   //站点拒收寄件包裹

    TIMAL_REFUND_USER_CANCEL(-2, "天猫退货时用户选择驿站寄件后，取消订单"),

    CUNTAO_DEFERED(30, "暂缓出库"),
    CUNTAO_CUN_RECEIVED(31, "村己签收");

    /**
     * Mutable through setValue and setName; enum constants are single shared instances, so a
     * change made anywhere is seen everywhere in the process.
     */
    private int value;
    private String name;

    private StationOrderStatusConstants(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the current value, which after setValue may differ from the literal resolve compares
     * against, so resolve(getValue()) may then give back a different constant or throw.
     */
    public int getValue() {
        return value;
    }

    /**
     * Replaces the label on the shared constant, so every screen that shows getName sees the new
     * text from then on.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Example: resolve(7) returns TRANSFERRED, while resolve(8) walks all 23 tests and throws, so
     * callers passing codes from outside must be ready to catch it.
     */
    @NonNull
    public static StationOrderStatusConstants resolve(int orderStatus) {
        // Every declared code maps to its constant; an unknown code throws
        // IllegalArgumentException. It compares literals, so setValue does not change the result.
        if (orderStatus == -1)
            return ORDER_CANCEL;
        else if (orderStatus == 1)
            return PAYED_NOT_CONSIGN;
        else if (orderStatus == 2)
            return CONSIGNED_NOT_REACH;
        else if (orderStatus == 3)
            return REACHED;
        else if (orderStatus == 4)
            return RECEIVED;
        else if (orderStatus == 5)
            return ORDER_CLOSE;
        else if (orderStatus == 6)
            return SPLIT_CLOSE;
        else if (orderStatus == -5)
            return ERROR_ORDER;
        else if (orderStatus == -6)
            return RETURN_TO_LOGISTICS;
        else if (orderStatus == 10)
            return WAITING_HOLD;
        else if (orderStatus == 11)
            return ALREADY_HOLD;
        else if (orderStatus == -3)
            return STATION_REJECT;
        else if (orderStatus == -4)
            return BUYER_REJECT;
        else if (orderStatus == 7)
            return TRANSFERRED;
        else if (orderStatus == 20)
            return ONLINE_SEND_RECEIVED_PACKAGE;
        else if (orderStatus == 21)
            return ONLINE_SEND_NOTIFY;
        else if (orderStatus == 22)
            return ONLINE_SEND_ORDER_SENDED;
        else if (orderStatus == 23)
            return ONLINE_SEND_ORDER_REJECT;
        else if (orderStatus == 24)
            return ONLINE_SEND_ORDER_RETURN;
        else if (orderStatus == 25)
            return ONLINE_SEND_ORDER_REJECT_BYSTATION;
        else if (orderStatus == -2)
            return TIMAL_REFUND_USER_CANCEL;
        else if (orderStatus == 30)
            return CUNTAO_DEFERED;
        else if (orderStatus == 31)
            return CUNTAO_CUN_RECEIVED;
        else
            throw new IllegalArgumentException("illegal orderStatus condition = " + orderStatus);
    }
}
