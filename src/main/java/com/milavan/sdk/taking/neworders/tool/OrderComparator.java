/*
 * Ranks pending orders for display. Waiting-for-pickup orders that are past their deadline or
 * within their own warning interval of it come first, and all others follow newest first. Items
 * may be orders or task groups, and a group is ranked by its first task. The clock is read once in
 * the constructor, so every comparison by one instance uses the same now, which keeps the ordering
 * consistent during a sort; a reused instance keeps that old time.
 */
package com.milavan.sdk.taking.neworders.tool;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.taking.entity.Task;
import com.milavan.sdk.taking.neworders.type.UncompletedOrder;
import com.milavan.sdk.taking.neworders.type.UncompletedTaskGroup;

import java.util.Comparator;

/**
 * 交接包裹排序比较器
 */

public class OrderComparator implements Comparator<Object> {
    private static final String TAG = OrderComparator.class.getSimpleName();

    private final long now;

    public OrderComparator() {
        now = System.currentTimeMillis();
    }

    /**
     * @return
     * 1 -> order2 应该排在 order1 前面
     * 0 -> order1 和 order2 权值相等
     * -1 -> order1 应该排在 order2 前面
     */
    @Override
    public int compare(@NonNull Object first, @NonNull Object second) {
        UncompletedOrder order1 = attemptCastOrder(first);
        UncompletedOrder order2 = attemptCastOrder(second);
        // An item of another type ties with everything, so its position is left to the sort.
        if (order1 == null || order2 == null) {
            return 0;
        } else {
            boolean isWaitForTakeOrder1 = order1.statusCode == Task.StatusCode.WAIT_FOR_TAKE_ORDER.value;
            boolean isWaitForTakeOrder2 = order2.statusCode == Task.StatusCode.WAIT_FOR_TAKE_ORDER.value;
            boolean isTimeoutCase1 = isWaitForTakeOrder1 && now > order1.carryoutEndTime;
            boolean isTimeoutCase2 = isWaitForTakeOrder2 && now > order2.carryoutEndTime;
            // A past deadline gives a negative remainder, which is also below the interval, so
            // timed-out orders count here too; with now 1000, end 1200 and interval 300 the
            // remainder is 200, a warning.
            boolean isWarningCase1 = isWaitForTakeOrder1 && (order1.carryoutEndTime - now) < order1.timeoutWarningInterval;
            boolean isWarningCase2 = isWaitForTakeOrder2 && (order2.carryoutEndTime - now) < order2.timeoutWarningInterval;
            boolean isTimeoutOrWarningCase1 = isTimeoutCase1 || isWarningCase1;
            boolean isTimeoutOrWarningCase2 = isTimeoutCase2 || isWarningCase2;
            // 都处于超时/预警状态
            if (isTimeoutOrWarningCase1 && isTimeoutOrWarningCase2) {
                return compareTimeoutAndWarning(order1, order2);
            }
            // 只有一个处于超时/预警状态
            else if (isTimeoutOrWarningCase1 || isTimeoutOrWarningCase2) {
                if (isTimeoutOrWarningCase1) { // 先返回超时/预警状态的包裹
                    return -1;
                } else { // order2 超时/预警状态的包裹是需要先返回的
                    return 1;
                }
            }
            // 都不处于超时/预警状态
            else {
                return compareByGetOrderTime(order1, order2);
            }
        }
    }

    /**
     * 根据揽件生成时间排序，按照揽件生成时间降序排序。
     * @return 同 compare 函数
     */
    final int compareByGetOrderTime(UncompletedOrder order1, UncompletedOrder order2) {
        // Negated so the larger timestamp sorts first: 800 against 500 gives compareLong 1,
        // negated to -1, so the 800 order leads.
        return -compareLong(order1.getOrderTimestamp, order2.getOrderTimestamp);
    }

    /**
     * 根据超时时间排序：
     * 1、超时订单排在最前面，按照超时时间升序排序
     * 2、预警订单排在未预警订单前面，按照剩余超时时间升序排序
     * 3、未预警订单按照生成时间降序排序
     */
    private int compareTimeoutAndWarning(UncompletedOrder order1, UncompletedOrder order2) {
        // Timed-out orders lead, earliest deadline first: ends 900 and 950 at now 1000 put 900
        // first. A timed-out order beats any order not yet timed out.
        if (now > order1.carryoutEndTime) {
            if (now > order2.carryoutEndTime) {
                return compareLong(order1.carryoutEndTime, order2.carryoutEndTime);
            } else {
                return -1;
            }
        } else if (now > order2.carryoutEndTime) {
            return 1;
        } else {
            // Both deadlines are now or later, so the remainders are zero or positive; a remainder
            // of exactly zero counts as a warning, not a timeout.
            long surplusTime1 = order1.carryoutEndTime - now;
            long surplusTime2 = order2.carryoutEndTime - now;
            if (surplusTime1 > order1.timeoutWarningInterval) { // 未超时的正常订单
                return surplusTime2 > order2.timeoutWarningInterval
                        ? compareByGetOrderTime(order1, order2) : 1;
            } else { // 未超时，预警订单
                // Two warning orders rank by smaller remaining time first.
                return surplusTime2 > order2.timeoutWarningInterval
                        ? -1 : compareLong(surplusTime1, surplusTime2);
            }
        }
    }

    @Nullable
    final UncompletedOrder attemptCastOrder(@NonNull Object instance) {
        UncompletedOrder order;
        if (instance instanceof UncompletedTaskGroup) {
            // Only the group's first task decides its rank.
            order = ((UncompletedTaskGroup) instance).tasks.get(0);
        } else if (instance instanceof UncompletedOrder){
            order = (UncompletedOrder) instance;
        } else {
            Log.e(TAG, "The argument of OrderComparator must be UncompletedOrder or TaskGroup, but found: "
                    + instance.getClass().getName());
            order = null;
        }
        return order;
    }

    /**
     *
     * @param x 数值1
     * @param y 数值2
     * @return x 小于 y 返回 -1，等于 0，大于 1
     */
    private static int compareLong(long x, long y) {
        // Gives only -1, 0 or 1, with no subtraction that could overflow.
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }
}
