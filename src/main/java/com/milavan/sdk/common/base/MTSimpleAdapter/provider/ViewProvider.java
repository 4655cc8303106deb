/*
 * Pairs a layout resource id with a binder for item type T. getLayoutId names the layout, and
 * bindView fills a ViewHolder for that layout from one item at the given position.
 */
package com.milavan.sdk.common.base.MTSimpleAdapter.provider;

import android.content.Context;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.taobao.verify.Verifier;

public interface ViewProvider<T extends IItemBean> {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    int getLayoutId();

    void bindView(Context context, ViewHolder viewHolder, int position, T item);
}
