/*
 * Task subtype with no added fields, giving in-progress orders their own class for view-provider
 * registration, including inside task groups.
 */
package com.milavan.sdk.taking.neworders.type;

import com.milavan.sdk.taking.entity.Task;
import com.taobao.verify.Verifier;

/**
 * 单个未完成(进行中)订单
 *
 * */
public class UncompletedOrder extends Task {

    public UncompletedOrder() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
