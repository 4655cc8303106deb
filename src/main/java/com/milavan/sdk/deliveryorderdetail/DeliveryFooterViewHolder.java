/*
 * Binds a delivery order's receiver name, phone and address into a detail-list footer row and
 * rebuilds a row of label chips beneath them. The constructor inflates the footer layout and looks
 * up the views once, and each later call to setOrderData rewrites every field from the given
 * order.
 */
package com.milavan.sdk.deliveryorderdetail;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.widget.FlowLayout;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryOrder;
import com.taobao.verify.Verifier;

public class DeliveryFooterViewHolder extends BaseViewHolder {

    private TextView mTvReceiverName;
    private TextView mTvOrderTel;
    private TextView mTvOrderAddress;
    /**
     * Chip container refilled on every bind; it holds at most three children: the mail number, the
     * promise label and the expire label, in that order.
     */
    private FlowLayout mLLUserLabels;

    private void findViews() {
        mTvReceiverName = (TextView) findViewById(R.id.mTvReceiverName);
        mTvOrderTel = (TextView) findViewById(R.id.mTvOrderTel);
        mTvOrderAddress = (TextView) findViewById(R.id.mTvOrderAddress);
        mLLUserLabels = (FlowLayout) findViewById(R.id.mLLUserLabels);
    }

    public DeliveryFooterViewHolder(ViewGroup container) {
        super(container.getContext(), container, R.layout.cn_list_footer_delivery_detail);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        findViews();
    }

    public void setOrderData(DeliveryOrder order) {
        mTvReceiverName.setText(order.getReceiverName());
        mTvOrderTel.setText(order.getReceiverPhone());
        mTvOrderAddress.setText(order.getReceiverAddress());

        // Clearing first keeps chips from a previous bind of this holder from piling up next to
        // the new order's chips.
        mLLUserLabels.removeAllViews();
        if (!TextUtils.isEmpty(order.getMailNo())) {
            // Inflating with attachToRoot false applies the container's layout params without
            // adding the view, so addView below adds it exactly once.
            TextView tvllReceiver = (TextView) getLayoutInflate().inflate(R.layout.cn_textview_receiver, mLLUserLabels, false);
            tvllReceiver.setText(order.getMailNo());
            mLLUserLabels.addView(tvllReceiver);
        }

        if (order.isOrangeLabel()) {
            TextView tvll = (TextView) getLayoutInflate().inflate(R.layout.cn_view_label, mLLUserLabels, false);
            tvll.setText(getResources().getText(R.string.cn_promise_label));
            mLLUserLabels.addView(tvll);
        }

        // A whitespace-only expire label counts as absent here, unlike the mail-number check
        // above, which only rejects null or empty.
        if (StringUtil.isNotBlank(order.getExpireLabel())) {
            TextView tvll = (TextView) getLayoutInflate().inflate(R.layout.cn_view_label, mLLUserLabels, false);
            tvll.setText(getResources().getText(R.string.cn_expire_time_label));
            mLLUserLabels.addView(tvll);
        }
    }
}
