/*
 * Supplies the layout shown in the map card list when there are no groups; bindView does nothing
 * because that layout has no per-item data to fill in.
 */
package com.milavan.sdk.deliverymap;

import android.content.Context;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.delivery.R;

/**
 * @describ 地图卡片列表为空时显示的provider
 */
public class EmptyTaskProvider implements ViewProvider{
    @Override
    public void bindView(Context context, ViewHolder holder, int position, IItemBean item) {

    }

    @Override
    public int getLayoutId() {
        return  R.layout.cn_map_item_empty;
    }


}
