/*
 * Sorts the after-21:00 list so that orders waiting for pickup, including those waiting for
 * timeout close, come before all others, with no timeout or warning ranking. It reuses
 * OrderComparator's casting and its newest-first time ordering inside each of the two groups.
 */
package com.milavan.sdk.taking.neworders.tool;

import android.support.annotation.NonNull;

import com.milavan.sdk.taking.entity.Task;
import com.milavan.sdk.taking.neworders.type.UncompletedOrder;

/**
 * 交接包裹排序比较器 21:00后
 * 即 待揽件 排在其他状态的前面，优先揽件
 */

public class After21hOrderComparator extends OrderComparator {

    @Override
    public int compare(@NonNull Object first, @NonNull Object second) {
        UncompletedOrder order1 = attemptCastOrder(first);
        UncompletedOrder order2 = attemptCastOrder(second);
        // An item of an unrecognised type returns 0, so it ties with everything.
        if (order1 == null || order2 == null) {
            return 0;
        } else {
            // Unlike the base comparator, WAIT_FOR_TIMEOUT_CLOSE also counts as waiting here, and
            // the pickup deadline is ignored.
            boolean isWaitForTakeOrder1 = order1.statusCode ==
                    Task.StatusCode.WAIT_FOR_TAKE_ORDER.value
                    || order1.statusCode == Task.StatusCode.WAIT_FOR_TIMEOUT_CLOSE.value;
            boolean isWaitForTakeOrder2 = order2.statusCode ==
                    Task.StatusCode.WAIT_FOR_TAKE_ORDER.value
                    || order2.statusCode == Task.StatusCode.WAIT_FOR_TIMEOUT_CLOSE.value;
            // 都是待揽件
            if (isWaitForTakeOrder1 && isWaitForTakeOrder2) {
                return super.compareByGetOrderTime(order1, order2);
            }
            // 只有一个待揽件
            else if (isWaitForTakeOrder1 || isWaitForTakeOrder2) {
                if (isWaitForTakeOrder1) { // 优先返回待揽件的包裹
                    return -1;
                } else { // order2 是待揽件，需要优先返回
                    return 1;
                }
            }
            // 都不是待揽件
            else {
                return super.compareByGetOrderTime(order1, order2);
            }
        }
    }

}
