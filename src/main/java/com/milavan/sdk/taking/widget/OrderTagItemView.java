/*
 * Fills a row of order tag labels from an Order, showing each of five child text views with a
 * value from the order or hiding it with GONE. The children are found by id in onFinishInflate, so
 * the view must come from an XML layout holding those ids, and setValue fails on null fields until
 * then. A caller sets showSource if needed, then calls setValue for each order; updateTimeType
 * fills the time tag last.
 */
package com.milavan.sdk.taking.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.taking.R;
import com.taobao.verify.Verifier;

/**
 * 订单标签控件
 */
public class OrderTagItemView extends LinearLayout {

    private Context mContext;

    private TextView mPackageType;

    private TextView mSource;

    private TextView mTimeType;

    private TextView mAddPrice;

    private TextView mSendType;

    /**
     * When false, the source tag appears only for source names that contain a fixed marker text;
     * when true, any non-empty source name shows. Only setValue reads it, so a change applies from
     * the next setValue call.
     */
    private boolean showSource = false;

    public OrderTagItemView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.mContext = context;
    }

    public OrderTagItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public OrderTagItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPackageType = (TextView) this.findViewById(R.id.cn_order_info_tag_package_type);
        mSource = (TextView) this.findViewById(R.id.cn_order_info_tag_source);
        mTimeType = (TextView) this.findViewById(R.id.cn_order_info_tag_time_type);
        mAddPrice = (TextView) this.findViewById(R.id.cn_order_info_tag_add_price);
        mSendType = (TextView) this.findViewById(R.id.cn_send_type);
    }

    public void showSource(boolean showSource) {
        this.showSource = showSource;
    }

    /**
     * 设置控件的值
     *
     * @param order 订单
     */
    public void setValue(Order order) {
        // A null order leaves every label as it was, including values from a previous order.
        if (order != null) {

            if (TextUtils.isEmpty(order.getPackageType())) {
                mPackageType.setVisibility(GONE);
            } else {
                mPackageType.setVisibility(VISIBLE);
                mPackageType.setText(order.getPackageType());
            }

            // Example: with showSource false, a name lacking the marker hides the tag and a name
            // containing it shows it; with showSource true, only an empty name hides it, through
            // the inner check.
            if (!showSource && (TextUtils.isEmpty(order.getOrderSourceName()) || !order.getOrderSourceName().contains("天猫"))) {
                mSource.setVisibility(GONE);
            } else {
                if (!TextUtils.isEmpty(order.getOrderSourceName())) {
                    mSource.setVisibility(VISIBLE);
                    mSource.setText(order.getOrderSourceName());
                } else {
                    mSource.setVisibility(GONE);
                }
            }

            String addedPrice = "";
            double addPriceDouble = order.getAddedPrice();
            // Zero, negative and NaN amounts all fail this comparison, so the tag is hidden for
            // them.
            if (addPriceDouble > 0) {
                try {
                    // Whole amounts drop the decimals, so 5.0 shows as 5, while 5.456 is rounded
                    // to 5.46; the infinity check keeps infinite values away from the int cast and
                    // sends them to the format branch.
                    if(addPriceDouble == Math.floor(addPriceDouble) && !Double.isInfinite(addPriceDouble)){
                        addedPrice = String.valueOf((int)addPriceDouble);
                    }else {
                        addedPrice = String.format("%.2f", addPriceDouble);
                    }
                } catch (NumberFormatException e){
                    addedPrice = "";
                }
                mAddPrice.setVisibility(VISIBLE);
                mAddPrice.setText(String.format("加%s元", addedPrice));
            } else {
                mAddPrice.setVisibility(GONE);
            }

            // The send tag needs both a non-zero type code and a non-empty description; if either
            // is missing, the tag is hidden.
            if(order.getSendTypeCode() == 0|| TextUtils.isEmpty(order.getSendTypeDesc())){
                mSendType.setVisibility(GONE);
            }else{
                mSendType.setText(order.getSendTypeDesc());
                mSendType.setVisibility(VISIBLE);
            }
            updateTimeType(order);
        }
    }

    private void updateTimeType(Order order) {
        if (order.timeTypeTagDesc == null || order.timeTypeTagDesc.isEmpty()) {
            mTimeType.setVisibility(GONE);
        } else {
            mTimeType.setVisibility(VISIBLE);
            mTimeType.setText(order.timeTypeTagDesc);
        }
    }

    private Order mocked(Order order) {
        order.bookingType = 1;
        order.carryoutStartTime = 1474453809863L;
        order.carryoutEndTime = 1474468209863L;
        return order;
    }
}
