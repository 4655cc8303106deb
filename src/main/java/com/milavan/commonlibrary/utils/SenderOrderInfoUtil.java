/*
 * Classifies a sent-order record's status by comparing its trimmed name against fixed status
 * labels, with one predicate per label; the enum lists order stages separately.
 */
package com.milavan.commonlibrary.utils;

import app.util.OperationRecord;

public class SenderOrderInfoUtil {

    public enum RESERVATION_ORDER_STATUS{

        orderd,
        accept_order,
        refuse_order,
        transporting,
        sengding,
        signed,
        canceled
    }

    // 已取消
    public static boolean isCanceled(OperationRecord senderOrderInfo){

        // getName() must not return null, since trim() is called on it; surrounding whitespace is
        // dropped, so a padded label still matches.
        String status = senderOrderInfo.getName().trim();
        if ("已取消".equalsIgnoreCase(status)) {

            return true;
        }else{

            return false;
        }
    }

    // 驿站已取消
    public static boolean isStationCanceled(OperationRecord senderOrderInfo){

        String status = senderOrderInfo.getName().trim();
        if ("驿站已取消".equalsIgnoreCase(status)) {

            return true;
        }else{

            return false;
        }
    }

    // 驿站已退回
    public static boolean isStationReturned(OperationRecord senderOrderInfo){

        String status = senderOrderInfo.getName().trim();
        if ("驿站已退回".equalsIgnoreCase(status)) {

            return true;
        }else{

            return false;
        }
    }
}
