/*
 * Renders one order's sender and receiver addresses and a row of tag labels, and can also show
 * both parties' names and phones. Child views are found in onFinishInflate, so the view must be
 * inflated from a layout that holds those ids before setValue is called. showUserInfo and
 * showSource only store flags that the next setValue reads, so set them first. setValue sets or
 * hides each part on every call, which lets a reused row drop what an earlier order left. A null
 * order leaves the view untouched.
 */
package com.milavan.sdk.taking.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.common.model.Custom;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.taking.R;

/**
 * 订单地址提示组件
 */
public class OrderAddressItemView extends LinearLayout {

    private Context mContext;
    private TextView mSenderAddress;
    private TextView mReceiverAddress;
    private TextView mPackageType;
    private TextView mSource;
    private TextView mAddPrice;
    private TextView mCabinet;
    private TextView mTimeType;
    private View mSenderInfoLayout;
    private View mReceiverInfoLayout;
    private TextView mSenderName;
    private TextView mSenderPhone;
    private TextView mReceiverName;
    private TextView mReceiverPhone;
    /**
     * Both default to false: names and phones stay hidden, and the source tag appears only through
     * the fixed-marker rule in setValue.
     */
    private boolean showUserInfo = false;
    private boolean showSource = false;

    public OrderAddressItemView(Context context) {
        super(context);
        mContext = context;
    }

    public OrderAddressItemView(Context context , AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public OrderAddressItemView(Context context , AttributeSet attrs , int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Runs after XML inflation. A view built in code through the constructors alone has no bound
     * children, so those fields stay null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSenderAddress = (TextView) findViewById(R.id.cn_order_info_sender_address_textview);
        mReceiverAddress = (TextView) findViewById(R.id.cn_order_info_receiver_address_textview);
        mPackageType = (TextView) findViewById(R.id.cn_order_info_tag_package_type);
        mSource = (TextView) findViewById(R.id.cn_order_info_tag_source);
        mTimeType = (TextView) findViewById(R.id.cn_order_info_tag_time_type);
        mAddPrice = (TextView) findViewById(R.id.cn_order_info_tag_add_price);
        mCabinet = (TextView) findViewById(R.id.cn_cabinet_order);
        mSenderInfoLayout = findViewById(R.id.cn_order_info_sender_info_layout);
        mReceiverInfoLayout = findViewById(R.id.cn_order_info_receiver_info_layout);
        mSenderName = (TextView) findViewById(R.id.cn_order_info_sender_name_textview);
        mSenderPhone = (TextView) findViewById(R.id.cn_order_info_sender_phone_textview);
        mReceiverName = (TextView) findViewById(R.id.cn_order_info_receiver_name_textview);
        mReceiverPhone = (TextView) findViewById(R.id.cn_order_info_receiver_phone_textview);
    }


    public void showUserInfo(boolean show) {
        showUserInfo = show;
    }

    public void showSource(boolean show) {
        showSource  = show;
    }

    /**
     * isAddressFull picks the sender address form and isReceiverAddressFull the receiver's. Each
     * applies only when the matching party object exists.
     */
    public void setValue(Order order , boolean isAddressFull , boolean isReceiverAddressFull) {
        if (null != order) {
            String senderAddress;
            Custom sender = order.getSender();
            if (null != sender) {
                // The full form joins province, city, area and street with no separator, so parts
                // P, C, A and street S give PCAS. Otherwise only the street is shown.
                if (isAddressFull) {
                    senderAddress = sender.getProvName()
                            + sender.getCityName() + sender.getAreaName() + sender.getAddress();
                } else {
                    senderAddress = sender.getAddress();
                }
            } else {
                // With no sender object, the order-level source address is shown instead.
                senderAddress = order.getSourceAddress();
            }
            mSenderAddress.setText(senderAddress);

            String receiverAddress ;
            Custom receiver = order.getReceiver();
            if (null != receiver) {
                // Unlike the sender, the short receiver form comes from the order-level receiver
                // address, not from the receiver's own street field.
                if (isReceiverAddressFull) {
                receiverAddress = receiver.getProvName()
                        + receiver.getCityName() + receiver.getAreaName() + receiver.getAddress();
                } else {
                    receiverAddress = order.getReceiverAddress();
                }
            } else {
                receiverAddress = order.getReceiverAddress();
            }
            mReceiverAddress.setText(receiverAddress);

            //包裹类型
            if (TextUtils.isEmpty(order.getPackageType())) {
                // Hidden when the package type is null or empty.
                mPackageType.setVisibility(View.GONE);
            } else {
                mPackageType.setVisibility(View.VISIBLE);
                mPackageType.setText(order.getPackageType());
            }
            //订单来源 
            if (showSource || (!TextUtils.isEmpty(order.getOrderSourceName()) && order.getOrderSourceName().contains("天猫"))) {
                // The source tag shows when showSource is set or when the source name contains a
                // fixed marker string. Even then, an empty name hides it.
                if (!TextUtils.isEmpty(order.getOrderSourceName())) {
                    mSource.setVisibility(View.VISIBLE);
                    mSource.setText(order.getOrderSourceName());
                } else {
                    mSource.setVisibility(View.GONE);
                }
            } else {
                mSource.setVisibility(View.GONE);
            }
            // Whole amounts drop the decimals and other amounts round to two places, so 5.0 gives
            // 加5元 and 2.5 gives 加2.50元. Zero, negative or NaN amounts hide the tag.
            final double addedPrice = order.getAddedPrice();
            String addPrice = "";
            if (addedPrice > 0) {
                try {
                    // The isInfinite check keeps infinity out of the int cast, since Math.floor
                    // returns infinity unchanged.
                    if (addedPrice == Math.floor(addedPrice) && !Double.isInfinite(addedPrice)) {
                        addPrice = String.valueOf((int) addedPrice);
                    } else {
                        addPrice = String.format("%.2f", addedPrice);
                    }
                } catch (NumberFormatException ignored) {
                }
                mAddPrice.setVisibility(View.VISIBLE);
                mAddPrice.setText(String.format("加%s元", addPrice));
            } else {
                mAddPrice.setVisibility(View.GONE);
            }

            // The cabinet tag needs send type code 1 and a non-empty description; any other code
            // hides it.
            if (1 == order.getSendTypeCode()
                    && !TextUtils.isEmpty(order.getSendTypeDesc())) {
                mCabinet.setText(order.getSendTypeDesc());
                mCabinet.setVisibility(View.VISIBLE);
            } else {
                mCabinet.setVisibility(View.GONE);
            }


            // This branch reads the sender and receiver, and a missing one leaves its fields empty.
            // Empty fields are set to "" so that text from an earlier
            // order does not remain.
            if(showUserInfo) {
                mSenderInfoLayout.setVisibility(VISIBLE);
                mReceiverInfoLayout.setVisibility(VISIBLE);
                // Addresses turn a lighter grey while names and phones show, and the else branch
                // restores the darker grey, so a reused row never keeps the other color.
                mSenderAddress.setTextColor(Color.parseColor("#999999"));
                mReceiverAddress.setTextColor(Color.parseColor("#999999"));
                if(null != sender && !TextUtils.isEmpty(sender.getName())) {
                    mSenderName.setText(sender.getName());
                } else {
                    mSenderName.setText("");
                }
                if(null != sender && !TextUtils.isEmpty(sender.getPhone())) {
                    mSenderPhone.setText(sender.getPhone());
                } else {
                    mSenderPhone.setText("");
                }
                if(null != receiver && !TextUtils.isEmpty(receiver.getName())) {
                    mReceiverName.setText(receiver.getName());
                } else {
                    mReceiverName.setText("");
                }
                if(null != receiver && !TextUtils.isEmpty(receiver.getPhone())) {
                    mReceiverPhone.setText(receiver.getPhone());
                } else {
                    mReceiverPhone.setText("");
                }
            } else {
                mSenderInfoLayout.setVisibility(GONE);
                mReceiverInfoLayout.setVisibility(GONE);
                mSenderAddress.setTextColor(Color.parseColor("#333333"));
                mReceiverAddress.setTextColor(Color.parseColor("#333333"));
            }

            updateTimeType(order);

        }
    }

    private void updateTimeType(Order order){
        // Follows the same rule as TextUtils.isEmpty: the time-type tag shows only for non-empty
        // text.
        if(order.timeTypeTagDesc != null && !order.timeTypeTagDesc.isEmpty()){
            mTimeType.setVisibility(VISIBLE);
            mTimeType.setText(order.timeTypeTagDesc);
        }else{
            mTimeType.setVisibility(GONE);
        }
    }


    /**
     * Overwrites the booking fields of the given order with fixed values, with the end 14,400,000
     * above the start, and returns the same instance.
     */
    private Order mocked(Order order) {

        // 约取时间字段
        order.bookingType = 1;
        order.carryoutStartTime = 1474453809863L;
        order.carryoutEndTime = 1474468209863L;
        return order;
    }

}
