/*
 * Hosts DeliveryDetailFragment for a single order. The order is identified by a mail number from
 * the launching intent or, failing that, from a DeliveryOrder extra. The fragment is added only on
 * first creation; after recreation the activity looks up the one the fragment manager restored. On
 * back it either just closes or, by default, returns RESULT_OK with the list position it was
 * opened for and the fragment's last SMS status.
 */
package com.milavan.sdk.deliveryorderdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryOrder;

public class DeliveryDetailActivity extends ToolbarActivity {

    private static final String TAG = "DeliveryDetailActivity";
    DeliveryDetailFragment deliveryDetailFragment;

    private int mPosition;
    /**
     * 是否返回之前页面
     */
    private boolean turnToOriginPage = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default is -1 when the caller gave no position, and that value is still handed back
        // unchanged on back.
        mPosition = getIntent().getIntExtra("orderPosition", -1);
        String mailNo = getIntent().getStringExtra("extra_mail_no");
        // The delivery list hands the whole order (under "DeliveryOrder") rather than its mail number.
        DeliveryOrder order = getIntent().getParcelableExtra("DeliveryOrder");
        if (mailNo == null && order != null) {
            mailNo = order.getMailNo();
        }
        turnToOriginPage = getIntent().getBooleanExtra("extra_turn_to_origin_page",false);
        // Adding only when there is no saved state keeps a second fragment from being stacked on
        // the one restored after recreation.
        if (savedInstanceState == null) {
            deliveryDetailFragment = DeliveryDetailFragment.newInstance(mailNo);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameContent, deliveryDetailFragment)
                    .commitAllowingStateLoss();
        } else {
            deliveryDetailFragment = (DeliveryDetailFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.frameContent);
        }
        getToolbar().setNavigationIcon(R.drawable.cn_icon_white_back);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_delivery_order_detail;
    }

    @Override
    public String getPageName() {
        return "Page_CNDDeliverSDK_Details";
    }

    @Override
    public void onBackPressed() {
        // When extra_turn_to_origin_page was set, the activity leaves without setting any result.
        if(turnToOriginPage){
            super.onBackPressed();
        }else{
            Intent result = new Intent();
            result.putExtra("orderPosition", mPosition);
            // The status is -1 when there are no SMS records, or 0 if the fragment never built its
            // adapter.
            result.putExtra("lastSmsStatus", deliveryDetailFragment.getLastMsgStatus());
            setResult(Activity.RESULT_OK,result);
            super.onBackPressed();
        }
    }
}
