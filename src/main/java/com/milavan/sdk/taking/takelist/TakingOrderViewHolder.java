/*
 * Draws one grabbable order group into a list row. The first task supplies the sender address,
 * distance, time label and booking tag. The group supplies the reward and the tasks shown as
 * destination rows. setValue first hides the optional views and clears the destination rows so a
 * reused holder never shows data from its previous group. The grab button's text carries the task
 * count, and getPickOrderView exposes the clickable area the adapter attaches its listener to.
 */
package com.milavan.sdk.taking.takelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.model.taking.OrderGroup;
import com.milavan.sdk.common.model.taking.OrderTask;
import com.milavan.sdk.common.util.DistanceUtil;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.util.Times;
import com.milavan.sdk.common.widget.CopyableTextView;
import com.milavan.sdk.taking.R;

import java.util.List;

public class TakingOrderViewHolder extends BaseViewHolder {

    private static final String TAG = "TakingOrderViewHolder";
    /**
     * Number of destination rows shown when a group is too large to list in full.
     */
    private static final int MAX_SIZE = 3;
    private LinearLayout orderTakingLayout;
    private TextView orderTimeType;
    private TextView orderAwardText;
    private TextView orderDistanceText;
    private CopyableTextView orderSenderAddress;
    private LinearLayout orderDestinationLayout;
    private TextView orderTakingView; // 抢

    private CopyableTextView orderNumText; //共３单
    private View bookingTag;

    public TakingOrderViewHolder(Context context, ViewGroup parent, int layoutRes) {
        super(context, parent, layoutRes);
        findViews();
    }

    private void findViews() {
        orderTakingLayout = (LinearLayout) this.findViewById(R.id.orderTakingLayout);
        orderTimeType = (TextView) this.findViewById(R.id.orderTimeType);
        orderTakingView = (TextView) this.findViewById(R.id.orderTakingButton);
        orderAwardText = (TextView) this.findViewById(R.id.orderAwardText);
        orderSenderAddress = (CopyableTextView) this.findViewById(R.id.orderSenderAddress);
        orderDistanceText = (TextView) this.findViewById(R.id.orderDistanceText);
        orderDestinationLayout = (LinearLayout) this.findViewById(R.id.orderDestinationLayout);
        orderNumText = (CopyableTextView) this.findViewById(R.id.orderNumText);
        bookingTag = findViewById(R.id.tag_booking);
    }

    public void setTaskGroup(OrderGroup taskGroup) {
        setValue(taskGroup);
    }

    public View getPickOrderView() {
        return orderTakingLayout;
    }

    public void setValue(final OrderGroup taskGroup) {
        // Holders are reused, so every optional view starts hidden and is shown again only if the
        // new group needs it.
        orderNumText.setVisibility(View.GONE);
        orderTimeType.setVisibility(View.GONE);
        orderAwardText.setVisibility(View.GONE);
        orderDistanceText.setVisibility(View.GONE);
        orderDestinationLayout.removeAllViews();
        // A null group is only logged, leaving the optional views hidden and no destination rows.
        if (taskGroup == null) {
            Log.e(TAG, "OrderGroup is NULL ---------------------> !!!!");
        } else {
            // 发货地设置
            OrderTask task = taskGroup.getFirstTask();
            if (task != null) {
                orderSenderAddress.setText(task.senderAddress == null ? "" : task.senderAddress);

                // 设置距离
                if (task.isPositionOk()) {
                    orderDistanceText.setVisibility(View.VISIBLE);
                    orderDistanceText.setText(DistanceUtil.getDisntaceDescByLatestLocation(task.senderLatitude, task.senderLongitude));
                }

                // 定时单设置
                if(task.isReservationBookingType()){
                    orderTimeType.setVisibility(View.VISIBLE);
                    orderTimeType.setText(Times.describedAndIfTodayShowBeforeHour(task.carryoutStartTime, task.carryoutEndTime));
                }else
                {
                    orderTimeType.setVisibility(View.VISIBLE);
                    orderTimeType.setText(task.timeTypeDesc);
                }

                //bookingTag
                if(task.shouldShowTagImage()){
                    bookingTag.setVisibility(View.VISIBLE);
                }else{
                    bookingTag.setVisibility(View.GONE);
                }

                // 奖励
                double reward = taskGroup.getReward();
                // A reward of zero or less leaves the award text hidden.
                if (reward > 0) {
                    try {
                        // Whole values print without decimals, so 3.0 becomes "3". Others get one
                        // decimal in the default locale, so 1.5 becomes "1.5".
                        String rewardText = (reward == Math.floor(reward)) && !Double.isInfinite(reward) ? String.valueOf((int) reward) : String.format("%.1f", reward);
                        orderAwardText.setVisibility(View.VISIBLE);
                        orderAwardText.setText(String.format("奖%s裹米", rewardText));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // 下面目的地
                List<OrderTask> orderTasks = taskGroup.getTaskList().getTaskDto();
                int goodsNum = orderTasks.size();
                // A single task shows a plain grab label, while two or more include the count,
                // such as 3 tasks giving the label with "3".
                if (goodsNum > 1) {
                    orderTakingView.setText("抢" + String.valueOf(goodsNum) + "单");
                } else {
                    orderTakingView.setText("抢");
                }
                // The limit applies only above MAX_SIZE + 1. With 4 tasks all 4 rows are drawn and
                // no total appears. With 5 tasks the total shows 5 and only 3 rows are drawn.
                if (goodsNum > MAX_SIZE + 1 ) {
                    orderNumText.setVisibility(View.VISIBLE);
                    orderNumText.setText("共" + String.valueOf(goodsNum) + "单");
                    goodsNum = MAX_SIZE;
                }

                for (int i = 0; i < goodsNum; i++) {
                    OrderTask orderTask = orderTasks.get(i);
                    View child = getLayoutInflate().inflate(R.layout.cn_item_taking_destination, orderDestinationLayout, false);
                    TextView orderReceiverAddress = (TextView) child.findViewById(R.id.orderReceiverAddress);
                    TextView orderPackageType = (TextView) child.findViewById(R.id.packageType);
                    TextView orderSource = (TextView) child.findViewById(R.id.orderSource);

                    // The province is passed through StringUtil.appendDot with a limit of 5. If
                    // the result is null, the row keeps its layout's default text.
                    String receiverAddress = StringUtil.appendDot(orderTask.receiverProvince, 5);
                    if (receiverAddress != null) {
                        orderReceiverAddress.setText(receiverAddress);
                    }
                    if (orderTask.packageType != null) {
                        orderPackageType.setVisibility(View.VISIBLE);
                        String packageType = StringUtil.appendDot(orderTask.packageType, 4);
                        orderPackageType.setText(packageType);
                    } else {
                        orderPackageType.setVisibility(View.GONE);
                    }

                    if(orderTask.orderSourceDesc != null){
                        orderSource.setVisibility(View.VISIBLE);
                        String sourceDesc = StringUtil.appendDot(orderTask.orderSourceDesc, 4);
                        orderSource.setText(sourceDesc);
                    } else {
                        orderSource.setVisibility(View.GONE);
                    }

                    // Rows after the first get 20 px of top padding, and the first row has none.
                    if (i > 0) {
                        child.setPadding(0, 20, 0,0 ); // 第一个不缩进
                    }
                    orderDestinationLayout.addView(child);
                }
            }
        }
    }


}
