/*
 * Base screen for an order in progress. It holds the order, a once-per-second countdown shown in a
 * progress view and a time label, the state of the timeout tag, and calling the sender. Subclasses
 * supply order fetching, header and step updates, the overtime mode type and the pending submit
 * count. They must set mOrderData, remainderSeconds and the views before posting
 * mCalculateTimeRunnable. The runnable decrements the count, posts itself again on mHandle every
 * 1000 ms while time remains, and switches the tag between timeout, soon and hidden. callPhone
 * either fetches the order again, shows a one-time notice, or dials.
 */
package com.milavan.sdk.taking.takedetail;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.common.model.Custom;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.util.Times;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.common.widget.TimeProgressView;
import com.milavan.sdk.taking.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description: 订单司机处理中
 */

public abstract class HandlePushActivity extends ToolbarActivity{
    protected Order mOrderData;
    /**
     * When true, callPhone may fetch the order again instead of dialing, in the case where the
     * virtual and real numbers match.
     */
    protected boolean canRequest = true;
    /**
     * The countdown compares this with remainderSeconds*1000, so it is read as milliseconds.
     * updateTimeoutWarningInterval replaces it with the order's own value.
     */
    protected long timeoutWarningInterval = 30 * 60; //毫秒
    protected static final long STEP_SUBMITE_MAILNO_SUCCESS = 40;

    protected TextView mTimeoutTag;
    protected TimeProgressView mTimeProgressView;
    protected TextView mPickBagTimeText;
    protected ImageView mCallPhoneButton;
    protected String mOrderId;

    protected void callPhone(final Custom sender){
        // If the sender's virtual number is non-empty and equals the real phone, and requests are
        // allowed, the order is fetched again with fromCallPhone=true rather than dialing.
        if(!TextUtils.isEmpty(sender.getAliPhoneNo()) && sender.getAliPhoneNo().equals(sender.getPhone()) && canRequest){
            boolean fromCallPhone = true;
            requestRemoteOrderData(fromCallPhone,mOrderId);
        } else if(PreferencesUtils.getBoolean("aliphone", true) && sender.isAliTinyPhoneValid()) {
            new CustomDialog.Builder(this)
                    .setTitle("沟通须知")
                    .setMessage(getString(R.string.cn_aliphone_tips))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setTitleIcon(R.drawable.cn_icon_error)
                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PreferencesUtils.putBoolean("aliphone", false);
                            callAliPhone(sender);
                        }
                    })
                    .create().show();
        } else {
            callAliPhone(sender);
        }
    }

    public abstract void requestRemoteOrderData(String orderId);

    protected abstract void requestRemoteOrderData(boolean fromCallPhone, String orderId);

    public abstract void updateHeaderInfo(Order order);

    /**
     * A valid virtual number sets the outgoing-call icon and opens the dialer through ACTION_VIEW
     * with a tel: URI. An empty number changes the icon but dials nothing. An invalid number shows
     * the disabled icon and a dialog saying the customer can no longer be called.
     */
    protected void callAliPhone(Custom sender) {
        if (sender.isAliTinyPhoneValid()) {
            mCallPhoneButton.setImageResource(R.drawable.cn_icon_tel_out);
            if (!TextUtils.isEmpty(sender.getAliPhoneNo())) {
                Intent intent2Call = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + sender.getAliPhoneNo()));
                startActivity(intent2Call);
            }
        } else {
            mCallPhoneButton.setImageResource(R.drawable.cn_icon_tel_out_disabled);
            dialogBuilder(R.drawable.cn_error_icon, "不能拨打消费者电话了", "订单已结束，如需联系消费者，可联系客服帮忙")
                    .setCancelable(false)
                    .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
    }

    protected Handler mHandle = new Handler();
    protected long remainderSeconds = 0L;
    protected Runnable mCalculateTimeRunnable = new Runnable() {
        public void run() {
            //移除上一个任务，保证所有通知都是1s后
            mHandle.removeCallbacks(this);
            // At zero or below, the view switches to overtime mode and the label shows 00:00:00.
            // Nothing is posted again, so the countdown stops here.
            if(remainderSeconds <= 0 ){
                //超时了，显示进度高水位
                mTimeProgressView.setReverseMode(false);
                mTimeProgressView.setIsDrawProgressKeepMax(true);
                mTimeProgressView.setIsDrawProgressShadeEffect(false);
                mTimeProgressView.openOverTimeMode(getOverTimeModeType());
                mPickBagTimeText.setText(renderTimeText(0L) );
            } else {
                // The count drops before rendering. For example, 61 s left shows 00:01:00 on this
                // tick.
                remainderSeconds--;
                long now = System.currentTimeMillis();
                // A reservation order whose carry-out window has not started shows the window's
                // HH:mm range instead of the countdown.
                if (mOrderData.isReservationBookingType() && now < mOrderData.carryoutStartTime) {
                    mPickBagTimeText.setText(Times.formattedWithHHmmRange(mOrderData.carryoutStartTime, mOrderData.carryoutEndTime));
                } else {
                    mPickBagTimeText.setText(renderTimeText(remainderSeconds));
                }

                //每个一秒通知一次
                mHandle.removeCallbacks(mCalculateTimeRunnable);
                mHandle.postDelayed(this, 1000);
            }
            // Chooses the tag using the updated count. For example, with an interval of 1800000
            // and 600 s left, 600000 < 1800000, so the "soon" tag is shown.
            if(remainderSeconds <= 0){
                showTimeout();
            } else if(remainderSeconds*1000 < timeoutWarningInterval){
                showTimeoutSoon();
            } else {
                hideTimeoutTag();
            }
        }
    };

    protected void updateTimeoutWarningInterval(@NonNull Order order) {
        timeoutWarningInterval = order.timeoutWarningInterval;
    }

    protected abstract int getOverTimeModeType();

    protected abstract void updateStepView(Order currentTaskInfo, long sentPackageNum);

    protected void hideTimeoutTag() {
        mTimeoutTag.setVisibility(View.GONE);
    }

    protected void showTimeout() {
        mTimeoutTag.setVisibility(View.VISIBLE);
        mTimeoutTag.setText(R.string.cn_timeout);
        mTimeoutTag.setBackgroundResource(R.drawable.cn_bg_time_timeout);
    }

    protected void showTimeoutSoon() {
        mTimeoutTag.setVisibility(View.VISIBLE);
        mTimeoutTag.setText(R.string.cn_timeout_soon);
        mTimeoutTag.setBackgroundResource(R.drawable.cn_bg_time_is_about_to_timeout);
    }

    /**
     * Splits seconds into hours, minutes and seconds. For example, 3725 gives 62 total minutes, 1
     * hour, 2 minutes and 5 seconds, which renders as "01:02:05". Anything above 99 hours, such as
     * 360000 s (100 h), is clamped to "99:59:59".
     */
    protected SpannableString renderTimeText(long remainderSeconds) {
        long totalMinutes = remainderSeconds / 60;
        long hours = totalMinutes / 60;
        long totalSeconds = remainderSeconds % 60;

        long minutes = totalMinutes % 60;
        String timeStr = String.format("%02d:%02d:%02d", hours, minutes, totalSeconds);
        if (hours > 99) {
            timeStr = "99:59:59";
        }
        return renderTimeText2(timeStr);
    }

    /**
     * Greys every character before the first non-zero digit. For example, in "00:02:05" the first
     * match is at index 4, so "00:0" is greyed. For "00:00:00" nothing matches, grayCount stays 0
     * and no text is greyed.
     */
    protected SpannableString renderTimeText2(String timeStr) {
        Pattern pattern = Pattern.compile("[1-9]");
        Matcher matcher = pattern.matcher(timeStr);
        int grayCount = 0;
        if (matcher.find()) {
            grayCount = matcher.start();
        }
        SpannableString str = new SpannableString(timeStr);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#e7e7e7"));
        str.setSpan(span, 0, grayCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }

    protected abstract long getToSubmitOrderNum();

    protected void gotoOrderDetailPage() {
        // Opens the order detail for mOrderId, passing the uncompleted list page name.
        CNUrls.nav2TakingOrderDetail(activity, mOrderId, "taking_order_uncompleted_list");
    }
}
