/*
 * Binds the header row by formatting the cabinet_header_count string with the address, total count
 * and free count, in that order, which must match the resource's placeholders, and rendering the
 * result as HTML into the header view.
 */
package com.milavan.sdk.deliverycabinet;

import android.content.Context;
import android.text.Html;

import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryLockerHeader;

public class DeliveryLockerHeaderProvider implements ViewProvider<DeliveryLockerHeader> {

    @Override
    public void bindView(Context context, ViewHolder viewHolder, int position, DeliveryLockerHeader model) {
        viewHolder.setText(R.id.header, Html.fromHtml(String.format(context.getResources().getString(R.string.cabinet_header_count),
                model.address, model.totalCount, model.freeCount)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.cn_header_delivery_locker;
    }
}
