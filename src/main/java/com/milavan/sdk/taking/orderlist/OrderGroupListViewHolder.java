/*
 * Binds one flattened order row to its views and opens the matching page when the row is tapped.
 * setOrderWrapper is the entry point: it stores the wrapper's task in a field, then runs helpers
 * that toggle the group header, sender and address, labels, category and order code. It then works
 * out the countdown or completion time shown in the time view. onClick later reads that stored
 * task, so a row must be bound before it can be clicked. Because the holder is reused for other
 * rows, most views are explicitly set to visible or gone on every bind rather than assuming a
 * fresh layout.
 */
package com.milavan.sdk.taking.orderlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.constants.CNNavigateUrls;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Times;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.entity.Task;
import com.milavan.sdk.taking.entity.TaskWrapper;

public class OrderGroupListViewHolder extends BaseViewHolder implements View.OnClickListener {

    private TextView orderId;
    private TextView category;
    private TextView address;
    private TextView groupAddress;
    private TextView groupName;
    private TextView name;
    private TextView time;
    private TextView status;
    private TextView taskLabel;
    private View bottomMargin;
    private View centerSpace;
    /**
     * Set by setOrderWrapper and read by onClick; null until the first bind.
     */
    private Task task;
    private View barLine;
    private View validateStatus;
    private View bookingTag;
    private TextView orderPackageSendType;


    /**
     * This constructor does not look up any child views or register the click listener, so the
     * view fields stay null; setOrderWrapper and onClick rely on the three-argument constructor.
     */
    public OrderGroupListViewHolder(View itemView) {
        super(itemView);
    }

    OrderGroupListViewHolder(Context context, ViewGroup root, int layoutRes) {
        super(context, root, layoutRes);
        // Views must be found here, before any bind, because every helper below writes straight
        // into these fields.
        setupViews();
    }

    private void setupViews() {
        category = (TextView) findViewById(R.id.order_category);
        time = (TextView) findViewById(R.id.time);
        status = (TextView) findViewById(R.id.status);
        name = (TextView) findViewById(R.id.name);
        address = (TextView) findViewById(R.id.address);
        groupName = (TextView) findViewById(R.id.group_name);
        groupAddress = (TextView) findViewById(R.id.group_address);
        taskLabel = (TextView) findViewById(R.id.order_source_type);
        validateStatus = findViewById(R.id.validate_status);
        orderId = (TextView) findViewById(R.id.order_id);
        bottomMargin = findViewById(R.id.bottom_margin);
        barLine = findViewById(R.id.task_group_line);
        centerSpace = findViewById(R.id.space_between_address_order_id);
        bookingTag = findViewById(R.id.tag_booking);
        orderPackageSendType = (TextView) findViewById(R.id.order_package_send_type);
        // The whole row is the click target; onClick decides where to go from the bound task.
        itemView.setOnClickListener(this);
    }

    /**
     * Calls View.setVisibility only when the requested state differs from the current one, so
     * repeated binds with the same flags leave the view untouched. Any value other than VISIBLE or
     * GONE goes to the last branch, which sets it when the view is currently VISIBLE or GONE.
     */
    private void setVisibility(View view, int visibility) {
        if (visibility == View.VISIBLE) {
            if (view.getVisibility() == View.GONE || view.getVisibility() == View.INVISIBLE)
                view.setVisibility(visibility);
        } else if (visibility == View.GONE) {
            if (view.getVisibility() == View.VISIBLE || view.getVisibility() == View.INVISIBLE)
                view.setVisibility(visibility);
        } else {
            if (view.getVisibility() == View.VISIBLE || view.getVisibility() == View.GONE)
                view.setVisibility(visibility);
        }
    }

    /**
     * Resolves a colour resource id to its ARGB value through the context's Resources.
     */
    private int getColor(int color) {
        return getContext().getResources().getColor(color);
    }

    /**
     * Order matters here. showSubItemContent and initLabel must run before the centerSpace check
     * at the end, because that check reads the visibilities they set. initMainContent must run
     * before the orange override for completed rows so that the override wins. The time view is
     * then styled by a series of checks where later ones overwrite earlier ones: the status 30
     * block and the completed block replace whatever the status 20 blocks set.
     */
    @SuppressLint("DefaultLocale")
    void setOrderWrapper(TaskWrapper orderWrapper) {
        //Initialize data
        this.task = orderWrapper.task;
        //Initialize Group Header Area
        showGroupBarContent(orderWrapper.showGroupBar, orderWrapper.address, orderWrapper.name);
        //Initialize Sender & address
        showSubItemContent(orderWrapper.isSubItem, orderWrapper.address, orderWrapper.name);
        //Initialize taskLabel(TaskSourceType)
        initLabel(task.labelId, task.label,task.packageSendType);
        //Initialize bottomMargin
        showBottomMargin(orderWrapper.showBottomMargin);
        //Initialize main content
        initMainContent(orderWrapper.isCompleted, task.statusDesc);
        //Initialize Category
        showCategory(orderWrapper.showCategory, orderWrapper.category);
        //Initialize OrderCode
        initOrderCode(task.orderId);
        // Hidden when the type is 0 or the description is empty.
        initPackageSendTypeLabel(task.packageSendType, task.packageSendTypeDesc);
        // Remaining time is measured against carryoutEndTime for reservation bookings and against
        // expectGotTime otherwise. It is negative once that moment has passed.
        long now = System.currentTimeMillis();
        long currentDifferenceTime;
        if (task.isReservationBookingType()) {
            currentDifferenceTime = task.carryoutEndTime - now;
        } else {
            currentDifferenceTime = task.expectGotTime - now;

        }
        // Integer division truncates toward zero. For a difference of 5,430,000 ms this gives
        // hours 1, minutes 30 (90 % 60) and seconds 30 (5430 % 60). For -30,000 ms it gives hours
        // 0, minutes 0 and seconds -30.
        int remainHours = (int) (currentDifferenceTime / 1000 / 60 / 60);
        int remainMinutes = (int) (currentDifferenceTime / 1000 / 60 % 60);
        int remainSecond = (int) (currentDifferenceTime / 1000 % 60 % 60);
        // The task counts as timed out only when no part is positive. With -30,000 ms all three
        // are at most zero, so isTimeout becomes true. A difference under 1,000 ms also truncates
        // to 0:0:0 and times out. Completed rows are never marked timed out. The flag is written
        // onto the task object itself, replacing the value parsed from the response.
        if (orderWrapper.isCompleted || remainHours > 0 || remainMinutes > 0 || remainSecond > 0) {
            task.isTimeout = false;
        } else {
            task.isTimeout = true;
        }
        // Tag visibility comes entirely from the task's own shouldShowTagImage rule.
        if(task.shouldShowTagImage()){
            bookingTag.setVisibility(View.VISIBLE);
        }else{
            bookingTag.setVisibility(View.GONE);
        }
        // With under 30 minutes left, the row shows white text on the warning background with an
        // hh:mm:ss countdown. For example, 0 h 12 m 5 s shows 00:12:05.
        if (task.status == 20) {
            if (!orderWrapper.isCompleted && !task.isTimeout && remainHours == 0 && remainMinutes < 30) {
                time.setTextColor(getColor(R.color.white));
                time.setBackgroundResource(R.drawable.cn_bg_time_is_about_to_timeout);
                time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cn_ic_clock_white, 0, 0, 0);
                time.setText(String.format("%02d:%02d:%02d", remainHours, remainMinutes, remainSecond));
            }
        }

        // With 30 minutes or more left, the row shows an orange countdown; for example, 1 h 30 m
        // 30 s shows 01:30:30, and hours above 99 print with more digits. For a task that is
        // neither completed nor timed out, this condition is the exact complement of the one
        // above, so exactly one of the two applies.
        if (task.status == 20) {
            if (!orderWrapper.isCompleted && !task.isTimeout && (remainHours != 0 || remainMinutes >= 30)) {
                time.setBackgroundResource(R.drawable.cn_bg_time_normal);
                time.setTextColor(getColor(R.color.orange));
                // A reservation whose window has not opened yet shows the window as formatted by
                // Times.described, without the clock icon, instead of a countdown.
                if(task.isReservationBookingType() && now < task.carryoutStartTime){
                    time.setText(Times.described(task.carryoutStartTime, task.carryoutEndTime));
                    time.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                }else {
                    time.setText(String.format("%02d:%02d:%02d", remainHours, remainMinutes, remainSecond));
                    time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cn_ic_clock_orange, 0, 0, 0);

                }
            }
        }
        // Timed-out status 20 rows that are not completed replace the text with the timeout string
        // resource and a warning icon.
        if (task.status == 20 && task.isTimeout && !orderWrapper.isCompleted) {
            time.setBackgroundResource(R.drawable.cn_bg_time_timeout);
            time.setText(R.string.cn_task_timeout);
            time.setTextColor(getColor(R.color.white));
            time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cn_ic_warning, 0, 0, 0);
        }
        // Status 30 rows show the grab time in grey. Characters 5 to 15 of graspDate are kept, so
        // a string shorter than 16 characters throws StringIndexOutOfBoundsException. A null
        // graspDate falls back to the fixed placeholder text.
        if (task.status == 30) {
            time.setBackgroundResource(R.drawable.cn_bg_time_normal);
            time.setTextColor(getColor(R.color.text_unable));
            time.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            String _grabTime = "时间未知";
            if (task.graspDate != null) {
                _grabTime = task.graspDate.substring(5, 16);
            }
            time.setText(_grabTime);
        }
        // Completed rows override all the time styling above with the same grey grab-time display,
        // whatever their status.
        if (orderWrapper.isCompleted) {
            time.setBackgroundResource(R.drawable.cn_bg_time_normal);
            String _grabTime = "时间未知";
            if (task.graspDate != null) {
                _grabTime = task.graspDate.substring(5, 16);
            }
            time.setText(_grabTime);
            time.setTextColor(getColor(R.color.text_unable));
            time.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // String.valueOf lets this match whether validateStatus holds a number or text equal to 0;
        // only completed rows can show the marker.
        if (orderWrapper.isCompleted && "0".equals(String.valueOf(task.validateStatus))) {
            validateStatus.setVisibility(View.VISIBLE);
        } else {
            validateStatus.setVisibility(View.GONE);
        }
        // Turns the status orange for one specific status description on completed rows,
        // overriding the grey set by initMainContent.
        if (orderWrapper.isCompleted && "尚未支付".equals(task.statusDesc)) {
            status.setTextColor(getColor(R.color.orange));
        }
        // The spacer between the address and the order id is kept only while the source label or
        // the address is showing.
        if (taskLabel.getVisibility() == View.GONE && address.getVisibility() == View.GONE) {
            centerSpace.setVisibility(View.GONE);
        } else {
            centerSpace.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A zero type means no send-type label. An empty description also hides it, so the label is
     * not shown with blank text.
     */
    private void initPackageSendTypeLabel(int packageSendType, String packageSendTypeDesc) {
        if(packageSendType == 0 || TextUtils.isEmpty(packageSendTypeDesc)){
            setVisibility(orderPackageSendType, View.GONE);
        }else{
            orderPackageSendType.setText(packageSendTypeDesc);
            setVisibility(orderPackageSendType,View.VISIBLE);
        }
    }

    /**
     * Builds the group header for a multi-task group. A null or empty address is replaced by
     * placeholder text before display; the name is shown as given.
     */
    private void showGroupBarContent(boolean showGroupBar, String address, String name) {
        if (address == null || address.isEmpty()) {
            address = "地址为空";
        }

        if (showGroupBar) {
            setVisibility(groupAddress, View.VISIBLE);
            groupAddress.setText(address);

            setVisibility(groupName, View.VISIBLE);
            groupName.setText(name);
            setVisibility(barLine, View.VISIBLE);
        } else {
            setVisibility(groupAddress, View.GONE);
            setVisibility(groupName, View.GONE);
            setVisibility(barLine, View.GONE);
        }
    }


    /**
     * Sub-items rely on the group header for address and sender, so their own address and name
     * views are hidden. Standalone rows show them, with the same placeholder for a missing
     * address.
     */
    private void showSubItemContent(boolean isSubItem, String address, String name) {
        if (address == null || address.isEmpty()) {
            address = "地址为空";
        }

        if (isSubItem) {
            setVisibility(this.address, View.GONE);
            setVisibility(this.name, View.GONE);
        } else {
            setVisibility(this.address, View.VISIBLE);
            this.address.setText(address);
            setVisibility(this.name, View.VISIBLE);
            this.name.setText(name);
        }
    }

    /**
     * The label is shown for source types 1 and 2 only, using the task's label text. Type 1 is
     * hidden again when a package send type is set. For example, type 1 with packageSendType 2
     * ends hidden, while type 2 with packageSendType 2 stays visible.
     */
    private void initLabel(int TaskSourceType, String name,int packageSendType) {
        if (TaskSourceType == 1 || TaskSourceType == 2) {
            taskLabel.setVisibility(View.VISIBLE);
            taskLabel.setText(name);
        } else {
            taskLabel.setVisibility(View.GONE);
        }
        if(TaskSourceType == 1 && packageSendType != 0){
            taskLabel.setVisibility(View.GONE);
        }
    }

    /**
     * A null order id prints as an empty value after the prefix instead of the text null.
     */
    private void initOrderCode(String orderCode) {
        orderId.setText(String.format("订单号: %s", null == orderCode ? "" : orderCode));
    }

    private void showBottomMargin(boolean bottomMarginFlag) {
        if (bottomMarginFlag) {
            setVisibility(bottomMargin, View.VISIBLE);
        } else {
            setVisibility(bottomMargin, View.GONE);
        }
    }

    /**
     * Completed rows are greyed out, while open rows use primary text and an orange status. The
     * status text is set from the description in both cases.
     */
    private void initMainContent(boolean isComplete, String taskStatusDesc) {
        if (isComplete) {
            address.setTextColor(getColor(R.color.text_unable));
            name.setTextColor(getColor(R.color.text_unable));
            status.setTextColor(getColor(R.color.text_unable));
        } else {
            address.setTextColor(getColor(R.color.text_primary));
            name.setTextColor(getColor(R.color.text_primary));
            status.setTextColor(getColor(R.color.orange));
        }
        status.setText(taskStatusDesc);
    }

    private void showCategory(boolean showCategory, String categoryTitle) {
        if (showCategory) {
            category.setText(categoryTitle);
            setVisibility(category, View.VISIBLE);
        } else {
            setVisibility(category, View.GONE);
        }
    }

    @Override
    @Deprecated
    public void onClick(View view) {
        // The click is recorded for statistics before navigating.
        CNStatisticHelper.customHit("Page_CNDTakingSDK_OrderList", "cellClick");
        int status = task.status;
        int packageSendType = task.packageSendType;
        int statusCode = task.statusCode;
        if(status == -1 || status == 40 || status == -2 || statusCode == 9){
            CNUrls.nav2TakingOrderDetail((Activity) getContext(), task.orderId, null);
        }else {

            if(packageSendType == 0) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://waitcollect"));
                intent.putExtra("task", task);
                intent.putExtra("order_id", task.orderId);
                startActivity(intent);
            }else{
                Phoenix.navigation().navigate(getContext(), CNNavigateUrls
                    .getTakingCabinetSendPage()).appendQueryParameter("order_id", task.orderId).start();
            }
        }

    }
}
