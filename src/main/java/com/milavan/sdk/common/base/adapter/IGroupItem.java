/*
 * Marker subtype of IOrderItem for group rows; it declares no methods of its own.
 */
package com.milavan.sdk.common.base.adapter;

import com.taobao.verify.Verifier;

public interface IGroupItem extends IOrderItem {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;
}
