/*
 * Fills the header of a delivery order detail list with the dispatch status, a time, a
 * destination, and either a home-delivery service panel or a customer message. The constructor
 * inflates the header layout and caches each view once. setOrderData then derives every shown
 * value from one order. The order's status decides whether a time is shown and which colours the
 * message uses. The order label JSON supplies the time, destination and station address.
 */
package com.milavan.sdk.deliveryorderdetail;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.common.util.DateTimeUtil;
import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.module.OrderLabel;
import com.milavan.sdk.taking.widget.ServiceOrderLinearLayout;
import com.taobao.verify.Verifier;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class DeliveryHeaderViewHolder extends BaseViewHolder {
    private TextView mTvOrderStatus;
    private TextView mTvOrderTime;
    private TextView mTvOrderPalace;
    private LinearLayout mRecordList;
    private ServiceOrderLinearLayout serviceLl;
    private LinearLayout serviceParentLl;
    private LinearLayout userMessageLinearLayout;
    private TextView userMessageTextView;
    private TextView stationAddress;
    private ImageView messageIcon;

    private void findViews() {
        mTvOrderStatus = (TextView) findViewById(R.id.mTvOrderStatus);
        mTvOrderTime = (TextView) findViewById(R.id.mTvOrderTime);
        mTvOrderPalace = (TextView) findViewById(R.id.mTvOrderPalace);
        mRecordList = (LinearLayout) findViewById(R.id.record_list);
        serviceLl = (ServiceOrderLinearLayout) findViewById(R.id.service_ll);
        serviceParentLl = (LinearLayout) findViewById(R.id.service_parent_ll);
        userMessageLinearLayout = (LinearLayout) findViewById(R.id.user_message_view);
        userMessageTextView = (TextView) findViewById(R.id.user_message);
        stationAddress = (TextView) findViewById(R.id.station_address);
        messageIcon = (ImageView) findViewById(R.id.message_icon);
    }

    public DeliveryHeaderViewHolder(ViewGroup container) {
        super(container.getContext(), container, R.layout.cn_list_header_delivery_detail);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        findViews();
    }

    /**
     * Status 0 is treated as not yet dispatched and any other value as dispatched; that split
     * controls the status text, whether the time is shown and how the message is styled.
     */
    public void setOrderData(DeliveryOrder order) {
        boolean isUnsend;

        if (order.getStatus() == 0) {
            isUnsend = true;
        } else {
            isUnsend = false;
        }
        String mTvOrderStatusStr = isUnsend ? "未派送" : "已派送";
        mTvOrderStatus.setText(mTvOrderStatusStr);

        if (order.getStatus() == 0) {
            mTvOrderStatus.setCompoundDrawables(null, null, null, null);
        }

        // The format is built per call and fed epoch milliseconds as long values; for example, a
        // pickup time of 0 is skipped in favour of the arrive time.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm", Locale.CHINA);

        //设置订单信息
        if (order.getStatus() != 0 && !TextUtils.isEmpty(order.getOrderLabel())) {
            OrderLabel orderLabel;
            try {
                orderLabel = JSON.parseObject(order.getOrderLabel(), OrderLabel.class);
            } catch (Exception ex) {
                ex.printStackTrace();
                orderLabel = null;
            }
            if (orderLabel == null) {
                mTvOrderPalace.setText("");
                mTvOrderTime.setText("");
            } else {
                // time 处理
                if (orderLabel.getPickupTime() > 0) {
                    mTvOrderTime.setText(sdf.format(orderLabel.getPickupTime()));
                } else if (orderLabel.getArriveTime() > 0) {
                    mTvOrderTime.setText(sdf.format(orderLabel.getArriveTime()));
                } else {
                    mTvOrderTime.setText("");
                }
                // target 处理
                if (TextUtils.isEmpty(orderLabel.getType())) {
                    mTvOrderPalace.setText("");
                } else {
                    // The destination comes from a formatted string resource with the label type
                    // as its argument, and a null or empty type leaves it blank.
                    mTvOrderPalace.setText(mTvOrderPalace.getContext().getString(R.string.cn_posted_to, orderLabel.getType()));
                }
            }
        } else {
            // 没有订单详情信息，默认显示为gmtModified
            if (order.getGmtModifiedTime() > 0) {
                mTvOrderTime.setText(sdf.format(order.getGmtModifiedTime()));
            } else {
                mTvOrderTime.setText("");
            }
        }
        // Runs after the branches above, so for an unsent order the gmtModified time set just
        // before is always replaced by an empty string.
        if (isUnsend) {// 未派送时不显示时间
            mTvOrderTime.setText("");
        }

        // If the user's own word is blank, the first receiver label is used instead, but only when
        // the label list exists and is non-empty.
        String userWord = order.getUserWord();
        if (StringUtil.isBlank(userWord) && order.receiverLabelList != null && order.receiverLabelList.labels != null
                && !order.receiverLabelList.labels.isEmpty()) {
            userWord = order.receiverLabelList.labels.get(0);
        }
        // Hidden first so that only the no-service, non-blank-message path below can make the
        // message row visible again.
        userMessageLinearLayout.setVisibility(View.GONE);
        // A service detail takes precedence: the service panel is shown and the customer message
        // stays hidden even when one exists.
        if (order.getServiceDetail() != null) {
            //送货上门服务
            serviceLl.setData(order.getServiceDetail(), order.getStatus());
            serviceLl.relayoutTags();
            serviceParentLl.setVisibility(View.VISIBLE);
        } else {
            serviceParentLl.setVisibility(View.GONE);
            if (StringUtil.isNotBlank(userWord)) {
                userMessageLinearLayout.setVisibility(View.VISIBLE);
                userMessageTextView.setText(userWord);
                // The label JSON is parsed a second time here, and on a parse error the station
                // address keeps its previous text.
                if (StringUtil.isNotBlank(order.getOrderLabel())) {
                    try {
                        OrderLabel orderLabel = JSON.parseObject(order.getOrderLabel(), OrderLabel.class);
                        stationAddress.setText(orderLabel.getStationAddress());
                    } catch (Exception ignored) {

                    }
                }
                // Dispatched orders switch the message text and icon to grey; unsent orders keep
                // the layout's default styling.
                if (order.getStatus() != 0) {
                    userMessageTextView.setTextColor(getContext().getResources().getColor(R.color.delivery_text_grey));
                    messageIcon.setImageResource(R.drawable.cn_to_delivery_order_message_grey);
                }
            }
        }
    }

    private void getRecordList(String phone) {
        List<PhoneCallUtils.RecordEntity> list = PhoneCallUtils.getRecordList(getContext(), phone);

        if (CommonUtils.isEmpty(list)) {
            mRecordList.setVisibility(View.GONE);
        } else {
            mRecordList.setVisibility(View.VISIBLE);
            for (PhoneCallUtils.RecordEntity entity : list) {
                View view = getLayoutInflate().inflate(R.layout.cn_item_phone_record, null);
                TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
                TextView tvDuration = (TextView) view.findViewById(R.id.tv_duration);
                tvTime.setText(DateTimeUtil.longToString(entity.date, "yyyy.MM.dd") + " " + DateTimeUtil.longToString(entity.date, "HH:mm") + "—" + DateTimeUtil.longToString(entity.date + entity.duration, "HH:mm"));
                if (entity.duration == 0) {
                    tvDuration.setText("未接通");
                } else {
                    tvDuration.setText("通话" + entity.duration / (60 * 1000) + "分钟");
                }
                mRecordList.addView(view);
            }
        }
    }


}
