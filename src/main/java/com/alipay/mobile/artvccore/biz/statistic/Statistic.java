/*
 * Declares one operation, submit, for objects that hand off collected statistics.
 */
package com.alipay.mobile.artvccore.biz.statistic;

import com.taobao.verify.Verifier;

public interface Statistic {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    /**
     * 提交数据
     */
    void submit();
}
