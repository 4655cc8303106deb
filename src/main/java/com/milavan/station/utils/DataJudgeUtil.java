/*
 * Predicates over order data that decide what a station may do with a parcel: whether it is
 * arriving, in the station, movable today or valid to store, and whether it is a trade order.
 * There are also checks on mobile numbers, pick-up codes and account status. Status checks parse
 * LogisticOrderData.status as an int and compare it with the STATUS_ constants. A blank or
 * non-numeric status is treated as false, except in isOrderValidToWare, which accepts a blank
 * status. No method keeps state.
 */
package com.milavan.station.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.common_business.model.Order;
import com.milavan.station.constants.StationChannelConstants;
import com.milavan.station.mtop.business.datamodel.LogisticOrderData;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.List;

import mtopsdk.common.util.StringUtils;

public class DataJudgeUtil {
    public static final long OPTIONS_NOT_SEND_MESSAGE = 1002;

    public static final int TYPE_COLLECT = 1;
    public static final int STATUS_ARRIVING = 2;
    public static final int STATUS_ARRIVE = 3;
    public static final int STATUS_CUST_RECIVED = 4;
    public static final int STATUS_REJECT_BY_COSTOM = -4;
    public static final int STATUS_REJECT_BY_STATION = -3;
    public static final int STATUS_RETURN_PARTNER = -6;

    public static final int STATUS_MONTH_PICK_COUNT = -8086;

    /**
     * Feature key holding the URL-encoded time of the parcel's last move, read by
     * isOrderLimitToMove.
     */
    private static final String MOVE_PACKAGE_TIME = "movePackageTime";

    // 是否包含同一个手机号
    public static boolean isContainsSameMobile(@Nullable List<LogisticOrderData> logisticOrderDatas) {
        // A null or empty list gives false, and so does any blank mobile. The first mobile is the
        // reference and every other must equal it exactly, so a single order with a mobile gives
        // true.
        if (!(logisticOrderDatas == null || logisticOrderDatas.size() == 0)) {
            String tmp = "";
            for (LogisticOrderData order : logisticOrderDatas) {
                if (StringUtils.isBlank(order.getMobile())) {
                    return false;
                }
                if (StringUtils.isBlank(tmp)) {
                    tmp = order.getMobile();
                }

                if (!tmp.equals(order.getMobile())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Professional and school stations (the channels whose queries go through the community API)
     * hand parcels out without asking for the pick-up code.
     */
    public static boolean canPickWithoutPassword(int stationChannel) {
        return stationChannel == StationChannelConstants.PROFESSIONAL.getValue()
                || stationChannel == StationChannelConstants.SCHOOL.getValue();
    }

    /**
     * True when the searched text is the pick-up code of every selected order, so it can be sent
     * as the code.
     */
    public static boolean isSearchByPickupCode(@Nullable List<Order> orders, @Nullable String searchText) {
        // Only searchText is trimmed, and the comparison ignores case, so " ab12 " matches a code
        // "AB12". One null order or one mismatch fails the whole list.
        if (orders == null || orders.isEmpty() || StringUtils.isBlank(searchText)) {
            return false;
        }
        for (Order order : orders) {
            if (order == null || !searchText.trim().equalsIgnoreCase(order.getAuthCode())) {
                return false;
            }
        }
        return true;
    }

    // 是否包含交易订单
    public static boolean containsTradeOrder(@NonNull List<Order> orders) {
        // An empty list gives false, and a null element throws NullPointerException. Returns true
        // at the first order whose source is 0 or 1.
        for (Order order : orders) {
            if (isTradeOrder(order.getOrderSource())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOrderArriving(@Nullable LogisticOrderData logisticOrderData) {
        if (logisticOrderData != null) {
            if (StringUtils.isNotBlank(logisticOrderData.status)) {
                try {
                    // Only status 2 (STATUS_ARRIVING) counts as arriving.
                    int status = Integer.valueOf(logisticOrderData.status);
                    if (status == STATUS_ARRIVING) {
                        return true;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static boolean isOrderInStation(@Nullable LogisticOrderData logisticOrderData) {
        if (logisticOrderData != null) {
            // A blank station order code rules the parcel out before status is read; after that,
            // only status 3 counts.
            if (StringUtils.isBlank(logisticOrderData.getStaOrderCode())) {
                return false;
            }
            if (StringUtils.isNotBlank(logisticOrderData.status)) {
                try {
                    int status = Integer.valueOf(logisticOrderData.status);
                    if (status == STATUS_ARRIVE) {
                        return true;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static boolean isOrderLimitToMove(@Nullable LogisticOrderData logisticOrderData) {
        if (logisticOrderData != null) {
            // True only when the decoded move time falls on today's date as DateUtils formats it;
            // an unparseable time gives false. If decoding is unsupported, the raw text is parsed
            // instead. A malformed % escape throws IllegalArgumentException out of this method.
            Date nowDate = new Date();
            String tmpMovePackageTime = logisticOrderData.getFeature(MOVE_PACKAGE_TIME);
            if (StringUtils.isNotBlank(tmpMovePackageTime)) {
                try {
                    tmpMovePackageTime = URLDecoder.decode(tmpMovePackageTime, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Date moveDate = DateUtils.getStr2SDate(tmpMovePackageTime);
                if (moveDate != null) {
                    if (DateUtils.getDate2ymdStr(moveDate).equals(DateUtils.getDate2ymdStr(nowDate))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isOrderNeedChangeCpToWare(@Nullable LogisticOrderData logisticOrderData) {
        if (logisticOrderData != null) {
            if (StringUtils.isNotBlank(logisticOrderData.status)) {

                try {
                    int status = Integer.valueOf(logisticOrderData.status);

                    // A non-numeric status falls through to false.
                    return isOrderNeedChangeCpToWare(status);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * True for STATUS_ARRIVE (3) and STATUS_CUST_RECIVED (4).
     */
    public static boolean isOrderNeedChangeCpToWare(@Nullable int status) {
        if (status == STATUS_ARRIVE || status == STATUS_CUST_RECIVED) {
            return true;
        }

        return false;
    }

    public static boolean isOrderValidToWare(@Nullable LogisticOrderData logisticOrderData) {
        if (logisticOrderData != null) {
            // A blank status counts as valid here, unlike in the other checks; a non-numeric
            // status gives false.
            if (StringUtils.isBlank(logisticOrderData.status)) {
                return true;
            }
            try {
                int status = Integer.valueOf(logisticOrderData.status);

                return isOrderValidToWare(status);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean isOrderValidToWare(int status) {
        // Statuses 2, -6 and -3 may be stored; 3, 4 and -4, for example, may not.
        if (status == STATUS_ARRIVING
                    || status == STATUS_RETURN_PARTNER
                    || status == STATUS_REJECT_BY_STATION) {
            return true;
        }
        return false;
    }

    public static boolean isPackageInStation(@Nullable LogisticOrderData logisticOrderData) {
        if (logisticOrderData != null) {
            if (StringUtils.isNotBlank(logisticOrderData.status)) {
                try {
                    int status = Integer.valueOf(logisticOrderData.status);
                    // Status 3 or -4 counts as in the station, so parcels rejected by the customer
                    // still count. Unlike isOrderInStation, no station order code is required.
                    if (status == STATUS_ARRIVE || status == STATUS_REJECT_BY_COSTOM) {
                        return true;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static boolean isTradeOrder(int orderSource) {
        // Sources 0 and 1 are trade orders; every other value is not.
        if (orderSource == 0
                    || orderSource == 1) {
            return true;
        }

        return false;
    }

    public static boolean isValidAccountStatus(int status) {
        // Only -11 and -10 are invalid; any other number, including unknown codes, passes.
        return status != -11 && status != -10;
    }
}
