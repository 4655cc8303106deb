/*
 * Header row with two tappable areas. One hands off to the owning list activity's scan flow. The
 * other records a hit and opens the order search screen for a result.
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.delivery.R;

public class DeliveryActionViewHolder extends BaseViewHolder implements View.OnClickListener {

    private LinearLayout scan_ll;
    private LinearLayout input_ll;

    /**
     * Typed as the concrete list activity because both gotoScan and startActivityForResult are
     * called on it.
     */
    private DeliveryOrderListActivity mContext;

    public DeliveryActionViewHolder(View itemView, DeliveryOrderListActivity context) {
        super(itemView);

        scan_ll = (LinearLayout)itemView.findViewById(R.id.scan_ll);
        input_ll = (LinearLayout)itemView.findViewById(R.id.input_ll);

        scan_ll.setOnClickListener(this);
        input_ll.setOnClickListener(this);

        mContext = context;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // One listener, registered in the constructor, serves both areas and tells them apart by
        // view id.
        if (id == R.id.scan_ll) {
            CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "PackageList_scan");

            mContext.gotoScan();
        } else if (id == R.id.input_ll) {
            CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "PackageList_input");

            // Because the search screen is started for a result, its reply reaches the list
            // activity's onActivityResult tagged with request code 1003.
            Intent intent = new Intent();
            intent.setClass(mContext, DeliverySearchOrderActivity.class);
            // request code for the search order screen
            mContext.startActivityForResult(intent, 1003);
        }
    }
}
