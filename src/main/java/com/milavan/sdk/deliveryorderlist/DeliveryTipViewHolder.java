/*
 * Binds a tip banner when the holder is created. itemView itself is the MarqueeTextView that shows
 * the tip text, and a tap opens the tip link in a web view.
 */
package com.milavan.sdk.deliveryorderlist;

import com.milavan.sdk.deliveryorderlist.DeliveryOrderListAdapter.Tip;
import android.text.TextUtils;
import android.view.View;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.WVNavhelper;

/**
 * 提示框，显示提示文案，有链接时点击打开链接
 */
public class DeliveryTipViewHolder extends BaseViewHolder {
    public DeliveryTipViewHolder(View itemView, final Tip tip) {
        super(itemView);
        // The cast requires itemView to be a MarqueeTextView.
        MarqueeTextView tipTv = (MarqueeTextView) itemView;
        tipTv.setText(tip.dispatchTip);
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A null or empty link makes the tap a no-op; otherwise a statistic hit is logged
                // before the web page opens.
                if (!TextUtils.isEmpty(tip.dispatchTipLink)) {
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "notice");
                    WVNavhelper.gotoWVWebView(v.getContext(), tip.dispatchTipLink);
                }
            }
        });
    }
}
