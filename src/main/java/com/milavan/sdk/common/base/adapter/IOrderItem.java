/*
 * Contract for row items that can be marked checked or unchecked through setChecked.
 */
package com.milavan.sdk.common.base.adapter;

import com.taobao.verify.Verifier;

public interface IOrderItem {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;
    void setChecked(boolean checked);
}
