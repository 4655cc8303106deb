/*
 * Binds a locker row: name and address as plain text, a distance text that DistanceUtil builds
 * from the locker's latitude and longitude, and the large, middle and small counts formatted
 * through cabinet_count and rendered as HTML.
 */
package com.milavan.sdk.deliverycabinet;

import android.content.Context;
import android.text.Html;

import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.common.util.DistanceUtil;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryLocker;

public class DeliveryLockerProvider implements ViewProvider<DeliveryLocker> {

    @Override
    public void bindView(Context context, ViewHolder viewHolder, int position, DeliveryLocker model) {
        viewHolder.setText(R.id.cabinet_name, model.getLockerName());
        viewHolder.setText(R.id.address, model.getAddress());

        String distance = DistanceUtil.getDisntaceENByLatestLocation(model.getLatitude(), model.getLongitude());
        viewHolder.setText(R.id.distance, distance);


        // The three counts fill the format's placeholders in large, middle, small order.
        viewHolder.setText(R.id.cabinet_big_count, Html.fromHtml(String.format(context.getResources().getString(R.string.cabinet_count),
                model.getLargeCount(), model.getMiddleCount(), model.getSmallCount())));
    }

    @Override
    public int getLayoutId() {
        return R.layout.cn_list_item_delivery_cabinet;
    }
}
