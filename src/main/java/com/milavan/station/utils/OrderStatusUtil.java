/*
 * Answers yes/no questions about orders from their numeric fields. Most checks parse the order's
 * status string with Integer.valueOf and compare it with fixed codes. A null order, or a status
 * that is not an integer, gives false, and the parse error is only printed. Only isReceivable
 * treats a blank status as true.
 */
package com.milavan.station.utils;

import com.milavan.station.constants.StationChannelConstants;
import com.milavan.station.customview.adapter.model.Order;
import com.milavan.station.mtop.business.datamodel.LogisticOrderData;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.List;

import mtopsdk.common.util.StringUtils;

/**
 * 这里都是与判断订单状态有关的公用逻辑
 */
public class OrderStatusUtil {

    /**
     * 判断是否是一个正确的返回代码
     * @param tag
     */
    public static boolean isOkCode(int tag){
        // Zero and one are the only accepted codes; hasValidOrderSource also applies this test to
        // order sources.
        return tag == 0||tag == 1;
    }

    /**
     * 判断tag是否正确
     * @param tag
     */
    public static boolean isValidCode(int tag){
        // Any value other than -11 and -10 counts as valid, including other negatives.
        return tag != -11&&tag != -10;
    }

    /**
     * 判断Order类型是否是校园或专业版
     * @param orderSource
     */
    public static boolean isSchoolOrProfessional(int orderSource){
        return orderSource == StationChannelConstants.SCHOOL.getValue() || orderSource == StationChannelConstants.PROFESSIONAL.getValue();
    }

    /**
     * True as soon as one order's source is 0 or 1; an empty list gives false, and the list must
     * not be null.
     */
    public static boolean hasValidOrderSource(List<Order> singleOrderList) {
        boolean hasValidOrderSource = false;

        for (Order order : singleOrderList) {
            if (OrderStatusUtil.isOkCode((order).getOrderSource())) {
                hasValidOrderSource = true;
                break;
            }
        }

        return hasValidOrderSource;
    }

    /**
     * Needs exactly one order whose auth code equals code; a null code or a null auth code gives
     * false.
     */
    public static boolean isSingleOrderWithCode(List<Order> orders,String code) {
        return orders != null
                && orders.size() == 1
                && code != null
                && code.equals(orders.get(0).getAuthCode());
    }

    public static boolean isReceivable(LogisticOrderData order){
        if (order == null) {
            return false;
        }
        // A blank status counts as receivable here, unlike in the other status checks.
        if (StringUtils.isBlank(order.status)) {
            return true;
        }
        boolean result = false;
        try {
            int status = Integer.valueOf(order.status);
            // Integer.valueOf accepts signed text, so "-6" matches, while " 2" with a space throws
            // and gives false.
            if (status == 2 || status == -6 || status == -3) {
                result = true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isSignedOrder(LogisticOrderData order) {
        if (order == null) {
            return false;
        }
        // Besides status 3, the order must have a non-blank station order code.
        if (!StringUtils.isBlank(order.getStaOrderCode()) && StringUtils.isNotBlank(order.status)) {
            try {
                return 3 == Integer.valueOf(order.status);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 是否是待取包裹
     */
    public static boolean isWaitingPickup(LogisticOrderData order) {
        // Null, empty and whitespace-only statuses return false before any parse.
        if (order == null || !StringUtils.isNotBlank(order.status)) {
            return false;
        }
        try {
            int status = Integer.valueOf(order.status);
            if (status == 2) {
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否是完成的订单
     */
    public static boolean isCompletedOrder(LogisticOrderData order) {
        if (order == null || !StringUtils.isNotBlank(order.status)) {
            return false;
        }
        try {
            int status = Integer.valueOf(order.status);
            if (status == 3 || status == 4) {
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否是已取出或者被退回的订单
     * @param order
     */
    public static boolean isSignedOrReturned(LogisticOrderData order) {
        if (order == null || !StringUtils.isNotBlank(order.status)) {
            return false;
        }
        try {
            int status = Integer.valueOf(order.status);
            if (status == 3 || status == -4) {
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isMovedToday(LogisticOrderData order) {
        if(order == null){
            return false;
        }

        Date now = new Date();
        String movePackageTime = order.getFeature("movePackageTime");
        if (StringUtils.isNotBlank(movePackageTime)) {
            try {
                // URL-decoding turns a '+' or %20 between the date and the time back into the
                // space the yyyy-MM-dd HH:mm:ss parse expects; if decoding fails, the raw text is
                // parsed.
                movePackageTime = URLDecoder.decode(movePackageTime, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // A value that doesn't start with the full pattern parses to null and gives false.
            Date moveTime = DateUtil.parseDateTime(movePackageTime);
            // Both dates are reduced to yyyy-MM-dd in the default time zone, so any moment on the
            // current calendar day counts.
            if(moveTime != null && DateUtil.formatDate(moveTime).equals(DateUtil.formatDate(now))) {
                return true;
            }
        }
        return false;
    }
}
