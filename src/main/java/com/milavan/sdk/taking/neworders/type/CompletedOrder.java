/*
 * Task subtype with no added fields, giving finished orders a distinct class for type-based
 * view-provider lookup.
 */
package com.milavan.sdk.taking.neworders.type;

import com.milavan.sdk.taking.entity.Task;
import com.taobao.verify.Verifier;

/**
 * 已完成订单
 *
 * */
public class CompletedOrder extends Task {

    public CompletedOrder() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

}
