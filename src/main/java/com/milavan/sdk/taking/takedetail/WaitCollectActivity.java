/*
 * Shows a courier's single pickup order and moves it through three stages: order accepted, package
 * picked up, and waybill number submitted. The order comes from the launching Intent, or from the
 * local cache plus a remote detail request. Each source feeds updateHeaderInfo, updateFooterInfo
 * and updateStepView, and updateStepView stores the order and its status in shared fields that the
 * confirm button reads. Push messages on the WKManager channel, Mailbox mails and activity results
 * can each push a newer Order into updateStepView. While the package is still to be picked up, a
 * Handler ticks a one-second countdown.
 */
package com.milavan.sdk.taking.takedetail;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.push.CustomData;
import com.alibaba.wukong.push.WKPushListener;
import com.android.volley.toolbox.JsonRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.Config;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.ImageCacheManager;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.OrderCacheHelper;
import com.milavan.sdk.common.helper.PhoneChooseController;
import com.milavan.sdk.common.model.Custom;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.model.OrderDetail;
import com.milavan.sdk.common.model.OperateOrderRspDTO;
import com.milavan.sdk.common.model.taking.CanceledTask;
import com.milavan.sdk.common.model.taking.PaiedTask;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.widget.CircleImageView;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.common.widget.TimeProgressView;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.api.OrderCancelModel;
import com.milavan.sdk.taking.model.TakingModel;
import com.milavan.sdk.taking.widget.OrderAddressItemView;
import com.milavan.sdk.top.model.TopData;
import com.milavan.sdk.user.ApiHandler;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import workflow.Work;
import workflow.action.EndAction;

import me.drakeet.mailotto.OnMailReceived;
import me.drakeet.mailotto.Mail;
import me.drakeet.mailotto.Mailbox;

/**
 * The screen's state follows the numeric order status: 20 waits for a pick-up code, 30 waits for a
 * waybill number, and 40 is finished. The push listener is registered in onCreate and removed in
 * onDestroy, and also removed early whenever the order is cancelled.
 */
public class WaitCollectActivity extends ToolbarActivity {
    static final String TAG = WaitCollectActivity.class.getSimpleName();
    /**
     * 简单的订单对象，用于最快的展示页面数据
     */
    public static final String PARAMS_ORDER = "order";
    /**
     * Intent extra holding the order id when no Parcelable order is passed; the same key is sent
     * as a request parameter.
     */
    public static final String PARAMS_ORDER_ID = "order_id";
    public static final String PARAMS_FROM = "source_from";
    public static final String PARAMS_SENDER_USER_ID = "user_id";
    /**
     * When PARAMS_FROM holds this value (compared ignoring case), the success dialog opens right
     * after the order is grabbed.
     */
    public static final String SOURCE_FROM_GRAB = "source_from_grab_order";
    public static final String PARAMS_PREDICT_GOT_DATE = "predict_got_date";
    /**
     * Tags set on Volley requests, so the detail query and the pick-up submission can be told
     * apart in the shared request queue.
     */
    private static final String REQUEST_TAG_ORDER = "order_detail_request";
    private static final String REQUEST_TAG_TAKE_PACKAGE = "take_package_request";

    private CircleImageView mAvatar;
    private TextView mSenderName;
    private TextView mSenderAddress;
    private View mCallPhoneButton;
    private OrderAddressItemView mDropDownAddressItemView;

    private ImageView mStepLineOne;
    private ImageView mStepLineTwo;
    private TextView mStepOneIndicator;
    private TextView mStepTwoIndicator;
    private TextView mStepThreeIndicator;

    TextView mPickBagTimeText;
    TextView mPickBagTimeDesc;
    private TextView mSubmitMailContentTitle;
    private TextView mSubmitMailTimeText;
    private TextView mSubmitMailPriceText;
    private TextView mSubmitMailPayStatus;

    ImageView mDropDownButton;
    View mDropDownLayout;
    View mDropMask;
    TimeProgressView mTimeProgressView;
    EditText mPickCodeInput;
    private Button mConfirmButton;
    private TextView mOrderType, mOrderCostRefer;

    /**
     * Mirrors the status of the order last passed to updateStepView; the confirm button uses it to
     * choose between submitting a code and routing to waybill entry.
     */
    long mCurrentStep;
    String mOrderId;

    Order mOrderData;
    /**
     * Holds the one request in flight, for the order detail or for the pick-up. doTakePackage
     * refuses to start while it is non-null, and each callback clears it.
     */
    JsonRequest mRequest;
    Dialog mSuccessInfoDialog;
    /**
     * Time limit for pickup, in milliseconds, copied onto each fetched or returned Order and
     * passed on to the waybill screens.
     */
    long mPredictGotDate;
    private TextView mTvCancel;
    /**
     * Status values compared against Order.getOrderStatus(); updateStepIndicator relies on their
     * numeric order (20 < 30 < 40).
     */
    private static final long STEP_PAYED_ONLINE = 1;
    private static final long STEP_GET_ORDER_SUCCESS = 20;
    private static final long STEP_PICK_BAG_SUCCESS = 30;
    private static final long STEP_SUBMITE_MAILNO_SUCCESS = 40;

    public WaitCollectActivity() {
        // Starts at status 20 so the pick-up code can be submitted from a cached order before the
        // order detail has arrived.
        mCurrentStep = STEP_GET_ORDER_SUCCESS;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_wait_collect_activity_layout;
    }

    /**
     * Toggled by the drop-down button; true means the address panel and its mask are showing.
     */
    boolean mIsDropDown = false;
    // 超时模式
    boolean isOverTimeMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViews();
        setClickListener();
        Mailbox.getInstance().atHome(this);
        // A Parcelable order from the Intent is used as it is, and no remote fetch is made in that
        // case.
        if(getIntent().hasExtra(PARAMS_ORDER) && (getIntent().getParcelableExtra(PARAMS_ORDER) instanceof Order)) {
            mOrderData = getIntent().getParcelableExtra(PARAMS_ORDER);
            mOrderId = mOrderData.getOrderId();
        } else {
            // Without a passed order, a cached copy is shown at once if one exists, and the remote
            // detail request then replaces it.
            mOrderId = getIntentStringValueFromParam(getIntent(), PARAMS_ORDER_ID);
            mOrderData = OrderCacheHelper.instance().getOrder(mOrderId);
            if(mOrderData != null) {
                mPredictGotDate = mOrderData.getPredictGotDate();
            }
            requestRemoteOrderData(mOrderId);
        }
        // Both update methods accept null, so the screen stays in its constructor state until the
        // remote response arrives when nothing was cached.
        updateHeaderInfo(mOrderData);
        updateStepView(mOrderData);
        if (SOURCE_FROM_GRAB.equalsIgnoreCase(getIntent().getStringExtra(PARAMS_FROM))) {
            showSuccessGrabOrderDialog();
        }
        // Registered after the order id is known, because the push handler compares incoming order
        // ids with mOrderId.
        WKManager.registerListener(mPayWKPushListener);
    }

    private void findViews() {
        mAvatar = (CircleImageView) findViewById(R.id.cn_wait_collect_activity_header_avatar);
        mSenderName = (TextView) findViewById(R.id.cn_wait_collect_activity_header_name);
        mSenderAddress = (TextView) findViewById(R.id.cn_wait_collect_activity_header_sender_address);
        mCallPhoneButton = findViewById(R.id.cn_wait_collect_activity_header_call_phone);

        mDropDownAddressItemView = (OrderAddressItemView) findViewById(R.id.cn_wait_collect_activity_dropdown_address_item_view);

        mTimeProgressView = (TimeProgressView) findViewById(R.id.time_progress_view);
        mDropDownButton = (ImageView) findViewById(R.id.cn_wait_collect_activity_dropdown_button);
        mDropDownLayout = findViewById(R.id.cn_wait_collect_activity_order_address_info_layout);
        mDropMask = findViewById(R.id.cn_wait_collect_activity_dropdown_mask);

        mStepOneIndicator = (TextView) findViewById(R.id.cn_wait_collect_activity_step_one);
        mStepTwoIndicator = (TextView) findViewById(R.id.cn_wait_collect_activity_step_two);
        mStepThreeIndicator = (TextView) findViewById(R.id.cn_wait_collect_activity_step_three);
        mStepLineOne = (ImageView) findViewById(R.id.cn_wait_collect_activity_step_line_one);
        mStepLineTwo = (ImageView) findViewById(R.id.cn_wait_collect_activity_step_line_two);

        mPickBagTimeText = (TextView) findViewById(R.id.cn_wait_collect_activity_content_info_pickbag_time);
        mPickBagTimeDesc = (TextView) findViewById(R.id.cn_wait_collect_activity_content_info_pickbag_time_desc);
        mSubmitMailContentTitle = (TextView) findViewById(R.id.cn_wait_collect_activity_content_info_submit_mail_title);
        mSubmitMailTimeText = (TextView) findViewById(R.id.cn_wait_collect_activity_content_info_submit_mail_time);
        mSubmitMailPayStatus = (TextView) findViewById(R.id.cn_wait_collect_activity_content_info_submit_mail_pay_status);
        mSubmitMailPriceText = (TextView) findViewById(R.id.cn_wait_collect_activity_content_info_submit_mail_price);

        mPickCodeInput = (EditText) findViewById(R.id.cn_wait_collect_activity_pickcode_input);
        mConfirmButton = (Button) findViewById(R.id.cn_wait_collect_activity_confirm_button);
        mOrderType = (TextView)findViewById(R.id.cn_wait_collect_activity__order_cost_type);
        mOrderCostRefer = (TextView)findViewById(R.id.cn_wait_collect_activity_order_cost_refer);
        mTimeProgressView.setIsDrawIndicator(false);

        mTvCancel = (TextView) findViewById(R.id.cn_tv_order_cancel);
        // Colours the last four characters of the cancel hint with the primary colour, so the
        // resource string must be at least four characters long.
        String text = getString(R.string.order_cancel_tips);
        SpannableString sp = new SpannableString(text);
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_color)),
                text.length() - 4, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvCancel.setText(sp);
        mTvCancel.setVisibility(View.GONE);
    }

    private void setClickListener() {
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The positive button only closes the dialog; the negative button is the one that
                // cancels the order.
                Dialog mCancelDialog = dialogBuilder(0, null, getString(R.string.order_cancel_dialog_tips))
                        .setNoTitlebar(true).setCanceledOnTouchOutside(false).setCancelable(true)
                        .setPositiveButton(R.string.order_cancel_wait, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).setNegativeButton(R.string.order_cancel_sure, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancels the order in the background; the EndAction runs on the
                                // UI thread, and failures go to the shared API error listener.
                                Work.make()
                                        .sub(TakingModel.cancelOrder(mOrderData.getOrderId(),mOrderData.getSenderId()))
                                        .ui(new EndAction<TopData<OrderCancelModel>>() {
                                            @Override
                                            public void end(TopData<OrderCancelModel> data) {
                                                // Skips navigation if the activity has already
                                                // stopped running. On success it stops listening for
                                                // pushes and then swaps this screen for the
                                                // order-detail URI screen.
                                                if (isActivityRunning()) {
                                                    WKManager.unregisterListener(mPayWKPushListener);
                                                    CourierSDK.instance().toast("取消成功");
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://orderdetail"));
                                                    intent.putExtra("order_id", mOrderId);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }
                                        }).onError(ApiHandler.defaultErrorListener())
                                        .flow();
                            }
                        }).create();
                mCancelDialog.show();
            }
        });
        mDropDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the flag, and the mask, the panel and the arrow icon all follow
                // it together.
                mIsDropDown = !mIsDropDown;
                mDropMask.setVisibility(mIsDropDown ? View.VISIBLE : View.GONE);
                mDropDownLayout.setVisibility(mIsDropDown ? View.VISIBLE : View.GONE);
                mDropDownButton.setImageResource(mIsDropDown ? R.drawable.cn_close_up_selector : R.drawable.cn_drop_down_selector);
            }
        });
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At status 20 a non-empty code submits the pickup; an empty code does nothing.
                if(mCurrentStep == STEP_GET_ORDER_SUCCESS && !TextUtils.isEmpty(mPickCodeInput.getText().toString())) {
                    doTakePackage();
                } else if (mCurrentStep == STEP_PICK_BAG_SUCCESS) {
                    // A saved preference URI overrides the default waybill screen when Bluetooth
                    // printing is enabled. With no saved URI and printing enabled, the
                    // mode-chooser opens without expecting a result.
                    String mailnopage = CourierSDK.instance().preferences().getString("show_choose_mail_no_mode_page", null);
                    if (mailnopage == null && Config.bluetoothPrintEnable()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://choosemailnomode"));
                        intent.putExtra(PARAMS_ORDER_ID, mOrderId);
                        intent.putExtra(PARAMS_SENDER_USER_ID, mOrderData.getUserId());
                        intent.putExtra(PARAMS_PREDICT_GOT_DATE,mPredictGotDate);
                        startActivity(intent);
                    } else if (!Config.bluetoothPrintEnable() ) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://submitmailno"));
                        intent.putExtra(PARAMS_ORDER_ID, mOrderId);
                        intent.putExtra(PARAMS_SENDER_USER_ID, mOrderData.getUserId());
                        intent.putExtra(PARAMS_PREDICT_GOT_DATE,mPredictGotDate);
                        startActivityForResult(intent, 1);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mailnopage));
                        intent.putExtra(PARAMS_ORDER_ID, mOrderId);
                        intent.putExtra(PARAMS_SENDER_USER_ID, mOrderData.getUserId());
                        intent.putExtra(PARAMS_PREDICT_GOT_DATE,mPredictGotDate);
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });
    }

    /**
     * Refills the sender header and address panel and shows the cancel link only when the order
     * allows the courier to cancel. It is called again when a push changes that permission.
     */
    final void updateHeaderInfo(Order data) {
        if(data != null) {
            mTvCancel.setVisibility(data.isCourierCanCancel() ? View.VISIBLE : View.GONE);
            final Custom sender = data.getSender();
            if(sender != null) {
                mAvatar.setImageUrl(sender.getAvatarUrl(), ImageCacheManager.getInstance().getImageLoader());
                mSenderName.setText(sender.getName());
                mSenderAddress.setText(sender.getAddress());
                // The phone is captured at bind time, so later clicks dial the number from this
                // call even if mOrderData is replaced afterwards.
                final String phone = sender.getPhone();
                mCallPhoneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!TextUtils.isEmpty(phone)) {
                            new PhoneChooseController(WaitCollectActivity.this,mOrderData.getOrderId(),phone,sender.getName()).showDialog();
                        }
                    }
                });
            }
            mDropDownAddressItemView.setValue(data, true, true);
        }
    }


    /**
     * Shows the fee footer only for orders at status 20, and only when there is a source tag or a
     * positive price. Otherwise it stays hidden, because it is hidden first on every call.
     */
    final void updateFooterInfo(Order data) {
        if (data != null) {
            View footer = findViewById(R.id.cn_wait_collect_activity_order_cost_layout);
            footer.setVisibility(View.GONE);
            if (data.getOrderStatus() == STEP_GET_ORDER_SUCCESS) {
                String costType = data.getSourceTag();
                // The value from getFirstWeightPrice is shown as the first-weight price, and the
                // value from getFirstWeight is shown as the weight in kilograms.
                float costPrice = data.getFirstWeightPrice();
                float firstWeightPrice = data.getFirstWeight();
                float addedWeightPrice = data.getAddedWeightPrice();
                if (!StringUtil.isEmpty(costType)) {
                    footer.setVisibility(View.VISIBLE);
                    mOrderType.setText(costType);
                }
                if (costPrice > 0 || addedWeightPrice > 0) {
                    footer.setVisibility(View.VISIBLE);
                    // The "#.#" pattern keeps at most one decimal place and drops a trailing zero:
                    // 12.0 prints as 12 and 2.5 as 2.5.
                    DecimalFormat format = new DecimalFormat("#.#");
                    String costPriceStr = format.format(costPrice);
                    String firstw = format.format(firstWeightPrice);
                    String addw = format.format(addedWeightPrice);
                    if (StringUtil.isEmpty(costType)) {
                        mOrderType.setText("寄件费参考");
                    }
                    // For example, price 12, weight 1 and added 2.5 give "：首重 12 元（1公斤），续重 2.5 元",
                    // and only the "1公斤" between the full-width brackets is coloured.
                    String hint = String.format("：首重 %s 元（%s公斤），续重 %s 元", costPriceStr, firstw, addw);
                    int start = hint.indexOf("（") + 1;
                    int end = hint.indexOf("）");
                    if (start > 0 && end > 0) {
                        SpannableString spannableString = new SpannableString(hint);
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cn_btn_orange_dark)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        mOrderCostRefer.setText(spannableString);
                    } else {
                        mOrderCostRefer.setText(hint);
                    }
                }
            }
        }
    }

    /**
     * Central state change: it stores the order and its status, redraws the step indicator, then
     * sets up the section for that status. Other statuses only update the indicator.
     */
    final void updateStepView(Order order) {
        if (order != null) {
            long step = order.getOrderStatus();
            mOrderData = order;
            mCurrentStep = step;
            updateStepIndicator(step);
            if (step == STEP_GET_ORDER_SUCCESS) {
                findViewById(R.id.cn_wait_collect_activity_content_info_pickbag).setVisibility(View.VISIBLE);
                findViewById(R.id.cn_wait_collect_activity_pickcode_layout).setVisibility(View.VISIBLE);
                // Time limit converted to seconds; when it is not positive, the countdown and
                // progress view are left alone.
                int totalTimeInSeconds = (int) order.getPredictGotDate() / 1000;
                if (totalTimeInSeconds > 0) {
                    mTimeProgressView.setMax(totalTimeInSeconds);
                    // Elapsed time in milliseconds since the order was applied for, then converted
                    // to whole seconds.
                    long progress = new Date().getTime() - order.getApplyOrderTime().getTime();
                    long daojishiSeconds = progress / 1000;
                    // On time: the progress view animates from the elapsed seconds to the limit
                    // over the remaining time, and the runnable counts down the remainder. For
                    // example, a 7200 s limit with 1800 s elapsed gives progress 1800,
                    // spendingSeconds 5400 and a 5,400,000 ms animation.
                    if (order.isTakePackageOnTime()) {
                        progress = daojishiSeconds >= 0 ? daojishiSeconds : 0;
                        spendingSeconds = (totalTimeInSeconds - daojishiSeconds);
                        // 动画
                        mTimeProgressView.setReverseMode(true);
                        mTimeProgressView.animateProgress(progress, totalTimeInSeconds, (int) ((totalTimeInSeconds - daojishiSeconds) * 1000));
                        mHandle.post(mCaculateTimeRunnable);
                    } else {
                        // Late: spendingSeconds holds the seconds past the limit, the bar is drawn
                        // full without shading, and the clock shows 00:00:00 with no ticking.
                        isOverTimeMode = true;
                        spendingSeconds = (daojishiSeconds - totalTimeInSeconds);
                        mPickBagTimeDesc.setText("您已经超时");
                        mTimeProgressView.setReverseMode(false);
                        mTimeProgressView.setIsDrawProgressKeepMax(true);
                        mTimeProgressView.setIsDrawProgressShadeEffect(false);
                        mPickBagTimeText.setText(renderTimeText(0));
                    }
                }
            } else if (step == STEP_PICK_BAG_SUCCESS) {
                findViewById(R.id.cn_wait_collect_activity_pickcode_layout).setVisibility(View.GONE);
                findViewById(R.id.cn_wait_collect_activity_mailno_layout).setVisibility(View.GONE);
                findViewById(R.id.cn_wait_collect_activity_content_info_pickbag).setVisibility(View.GONE);
                findViewById(R.id.cn_wait_collect_activity_content_info_submit_mail).setVisibility(View.VISIBLE);
                String timeStausDesc = order.isTakePackageOnTime() ? "按时" : "超时";
                mSubmitMailContentTitle.setText(String.format("取件耗时 [%s]", timeStausDesc));
                mSubmitMailTimeText.setText(order.getTakePackageDurationDesc());
                updatePayStatusText(order);
                ((TextView) findViewById(R.id.cn_wait_collect_activity_help_info)).setText("• 回传运单号以获得时效奖励资格\n• 虚假回传我们将予以处罚");
                mHandle.removeCallbacks(mCaculateTimeRunnable);
                mConfirmButton.setText("回传运单号");
                // 动画
                mTimeProgressView.setReverseMode(order.isTakePackageOnTime());
                mTimeProgressView.setIsDrawProgressShadeEffect(false);
                mTimeProgressView.setIsDrawIndicator(false);
                mTimeProgressView.animateCancel();
                mTimeProgressView.setIsDrawProgressKeepMax(true);
                mTimeProgressView.invalidate();
            } else if (step == STEP_SUBMITE_MAILNO_SUCCESS) {
                showSuccesSubmitMailNoDialog();
            }
        }
    }

    private void updatePayStatusText(Order order) {
        if (order != null) {
            // Known payment states are 0 (unpaid), 1 (paid online) and 2 (paid in cash); any other
            // value leaves the previous text as it is.
            switch (order.getPayState()) {
                case 0:
                    mSubmitMailPayStatus.setText("用户未支付");
                    break;
                case 1:
                    mSubmitMailPayStatus.setText("用户已支付");
                    // Only the online-paid state shows an amount, the real price plus the added
                    // price, to two decimals: 10 + 2.5 gives "￥12.50".
                    mSubmitMailPriceText.setText(String.format("￥%.2f", order.getRealPrice() + order.getAddedPrice()));
                    break;
                case 2:
                    mSubmitMailPayStatus.setText("用户已现金支付");
                    break;
            }
        }
    }

    /**
     * The first step is always marked done. Status above 20 (for example 30) also completes step
     * two and line one and starts line two. Status above 30 (40) completes step three and line
     * two.
     */
    private void updateStepIndicator(long step) {
        Drawable scrip = getResources().getDrawable(R.drawable.cn_sequence_flow_step_finish);
        // Compound drawables need explicit bounds, or nothing is drawn; one drawable instance is
        // shared by all three indicators.
        scrip.setBounds(0, 0, scrip.getMinimumWidth(), scrip.getMinimumHeight());
        mStepOneIndicator.setEnabled(true);
        mStepTwoIndicator.setEnabled(true);
        mStepOneIndicator.setCompoundDrawables(scrip, null, null, null);
        mStepLineOne.setImageResource(R.drawable.cn_sequence_flow_line_doing);
        if (step > STEP_GET_ORDER_SUCCESS) {
            mStepThreeIndicator.setEnabled(true);
            mStepTwoIndicator.setCompoundDrawables(scrip, null, null, null);
            mStepLineOne.setImageResource(R.drawable.cn_sequence_flow_line_done);
            mStepLineTwo.setImageResource(R.drawable.cn_sequence_flow_line_doing);
            if (step > STEP_PICK_BAG_SUCCESS) {
                mStepThreeIndicator.setCompoundDrawables(scrip, null, null, null);
                mStepLineTwo.setImageResource(R.drawable.cn_sequence_flow_line_done);
            }
        }
    }

    /**
     * Formats seconds as HH:MM:SS and greys the leading characters before the first non-zero
     * digit. For example, 3725 gives "01:02:05" with only index 0 greyed, and 0 gives "00:00:00"
     * with an empty span.
     */
    final SpannableString renderTimeText(long remainSeconds) {
        final SpannableString s;
        long remainMinutes = remainSeconds / 60;
        long hour = remainMinutes / 60;
        long minute = remainMinutes % 60;
        long det = remainSeconds % 60;
        String dateStr = String.format("%02d:%02d:%02d", hour, minute, det);
        // Any count of 100 hours or more is shown as the fixed text "99:59:59", whose first
        // character is already non-zero, so nothing is greyed.
        if (hour > 99) {
            dateStr = "99:59:59";
        }
        String regExp = "[1-9]";
        Matcher matcher = Pattern.compile(regExp).matcher(dateStr);
        int start = 0;
        if (matcher.find()) {
            start = matcher.start();
        }
        s = new SpannableString(dateStr);
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#e7e7e7")), 0, start, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown before the views go away, because the Handler would otherwise keep
        // posting the runnable against a destroyed activity.
        mHandle.removeCallbacks(mCaculateTimeRunnable);
        if (mTimeProgressView != null) {
            mTimeProgressView.animateCancel();
        }
        if (mSuccessInfoDialog != null) {
            mSuccessInfoDialog.dismiss();
            mSuccessInfoDialog = null;
        }
        if (mSuccessSubmitMailNoDialog != null) {
            mSuccessSubmitMailNoDialog.dismiss();
            mSuccessSubmitMailNoDialog = null;
        }
        WKManager.unregisterListener(mPayWKPushListener);
        // Leaving the Mailbox is wrapped in try/catch, so a failure there cannot stop the rest of
        // the teardown.
        try {
            Mailbox.getInstance().leave(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The keyboard is hidden after the back handling runs, using the pick-code field's window
        // token.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mPickCodeInput.getWindowToken(), 0);
    }

    private void showSuccessGrabOrderDialog() {
        // The dialog is built once and reused on later calls; onDestroy dismisses it and clears
        // the field.
        if (mSuccessInfoDialog == null) {
            View contentView = getLayoutInflater().inflate(R.layout.cn_dialog_take_order_success, null);
            contentView.findViewById(R.id.dialog_take_order_success_positiveButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offers a call to the sender only when the current order has a sender with a
                    // non-empty phone; the dialog closes either way.
                    if(mOrderData != null && mOrderData.getSender() != null && !TextUtils.isEmpty(mOrderData.getSender().getPhone())) {
                        new PhoneChooseController(WaitCollectActivity.this,mOrderData.getOrderId(),mOrderData.getSender().getPhone(),mOrderData.getSender().getName()).showDialog();
                    }
                    if (mSuccessInfoDialog != null) {
                        mSuccessInfoDialog.dismiss();
                    }
                }
            });
            contentView.findViewById(R.id.dialog_take_order_success_negativeButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSuccessInfoDialog != null) {
                        mSuccessInfoDialog.dismiss();
                    }
                }
            });
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setNoTitlebar(true).setCanceledOnTouchOutside(false).setContentView(contentView);
            mSuccessInfoDialog = builder.create();
        }
        mSuccessInfoDialog.show();
    }

    private Dialog mSuccessSubmitMailNoDialog;
    private void showSuccesSubmitMailNoDialog() {
        // Built once and not cancellable, so the user must either open the order detail screen or
        // return RESULT_OK with tab=orderlist to the caller.
        if (mSuccessSubmitMailNoDialog == null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setNoTitlebar(true).setCanceledOnTouchOutside(false).setCancelable(false)
                    .setMessage("订单已完成")
                    .setPositiveButton("查看订单", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://orderdetail"));
                            intent.putExtra("order_id", mOrderId);
                            startActivity(intent);
                            finish();
                        }
                    }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("tab", "orderlist");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            mSuccessSubmitMailNoDialog = builder.create();
        }
        mSuccessSubmitMailNoDialog.show();
    }

    /**
     * Handles push payloads: the first CustomData is decoded as UTF-8 JSON, and the type is read
     * from message_type or, failing that, from messageType. Type 17 cancels, 18 reports payment
     * and 11000 changes cancel permission. Other types are ignored, and any exception is printed
     * and swallowed.
     */
    WKPushListener mPayWKPushListener = new WKPushListener() {
        @Override
        public void onReceived(List<CustomData> customDatas) {
            String message = null;
            try {
                message = new String(customDatas.get(0).getContent(), "UTF-8");
                Log.d(TAG,"详情页 -----> push:" + message);
                JSONObject jsonObject = new JSONObject(message);
                int type = jsonObject.optInt("message_type", -1);
                if (type < 0) {
                    type = jsonObject.optInt("messageType", -1);
                }
                switch (type) {
                    case 17:
                        //接收到后订单取消
                        CanceledTask task = JSON.parseObject(jsonObject.toString(), CanceledTask.class);
                        Log.d(TAG,"详情页 -----> 取消:" + task);
                        // Acts only when the cancelled order id, turned into a string, matches
                        // this screen's id ignoring case. It then stops listening and reopens the
                        // order as the detail screen.
                        if (mOrderId.equalsIgnoreCase(task.getOrderId() + "")) {

                            WKManager.unregisterListener(mPayWKPushListener);
                            Toast.makeText(getApplicationContext(), "订单已取消", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://orderdetail"));
                            intent.putExtra("order_id", mOrderId);
                            startActivity(intent);
                            finish();
                        }

                        break;
                    case 18:
                        //接收到支付
                        PaiedTask paiedTask = JSON.parseObject(jsonObject.toString(), PaiedTask.class);
                        Log.d(TAG, "详情页 -----> 支付:" + paiedTask);
                        PaiedTask.TaskInfoBean taskInfoBean = paiedTask.getTaskInfo();
                        // A payment for this order triggers a fresh detail request, so the
                        // pay-status text is redrawn from server data.
                        if (mOrderId.equalsIgnoreCase(taskInfoBean.getOrderId() + "")) {
                            Toast.makeText(getApplicationContext(), "用户已支付", Toast.LENGTH_SHORT).show();
                            requestRemoteOrderData(mOrderId);
                        }
                        break;
                    case 11000:
                        //小件员取消权限
                        Log.w(TAG, "order can canceld" + jsonObject.toString());
                        String orderId = jsonObject.optString("orderId");
                        Log.d(TAG,"详情页 -----> 小件员可取消:" + orderId);
                        boolean cancel = jsonObject.optBoolean("canCancel");
                        // Updates only the in-memory order's cancel permission and redraws the
                        // header, which shows or hides the cancel link.
                        if (mOrderData.getOrderId().equals(orderId)) {
                            mOrderData.setCourierCanCancel(cancel);
                            updateHeaderInfo(mOrderData);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.v("message", message);
        }
    };
    /**
     * The Handler is created on the main thread together with the activity, so the runnable posted
     * here updates views on the UI thread.
     */
    Handler mHandle = new Handler();
    /**
     * While on time this is the remaining seconds; updateStepView sets it to the seconds overdue
     * for late orders.
     */
    long spendingSeconds = 0;
    Runnable mCaculateTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Clears any pending copy first, so that repeated posts from updateStepView never
            // leave two ticking chains running.
            mHandle.removeCallbacks(this);
            // When the remainder reaches zero, it switches to overtime display once and stops
            // posting, so the ticking ends.
            if (spendingSeconds <= 0) {
                isOverTimeMode = true;
                mPickBagTimeDesc.setText("您已经超时");
                // 动画
                mTimeProgressView.setReverseMode(false);
                mTimeProgressView.setIsDrawProgressKeepMax(true);
                mTimeProgressView.setIsDrawProgressShadeEffect(false);
                mTimeProgressView.openOverTimeMode(1);
                mPickBagTimeText.setText(renderTimeText(0));
            } else {
                // Otherwise it takes one second off, redraws the clock and schedules itself one
                // second later, so a remainder of 3 shows 00:00:02, 00:00:01, 00:00:00 and then
                // overtime.
                spendingSeconds--;
                mPickBagTimeText.setText(renderTimeText(spendingSeconds));
                mHandle.removeCallbacks(mCaculateTimeRunnable);
                mHandle.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Fetches the order detail with caching turned off. On success it copies the time limit onto
     * the order, writes the order to the cache and redraws header, footer and step in that order;
     * on failure it toasts the server message.
     */
    final void requestRemoteOrderData(String orderId){
        showProgressDialog("加载中...");
        mRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_guoguo_graborder_queryorderdetailinfo_response", getOrderRequestParams(orderId), new CPJsonObjectRequest.RequestHandler() {

            @Override
            public void onResponseSuccess(JSONObject object) {
                mRequest = null;
                try {
                    dismissProgressDialog();
                    OrderDetail orderDetail = JSON.parseObject(object.toString(), OrderDetail.class);
                    if (orderDetail != null) {
                        mPredictGotDate = orderDetail.getPredictGotDate();
                        Order order = orderDetail.getOrderInfo();
                        if (order != null) {
                            // The time limit arrives on the detail wrapper rather than on the
                            // order, so it is copied onto the order before caching and before
                            // updateStepView reads it for the countdown.
                            order.setPredictGotDate(mPredictGotDate);
                            OrderCacheHelper.instance().updateOrderStatus(order);
                            updateHeaderInfo(order);
                            updateFooterInfo(order);
                            updateStepView(order);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(SimpleMsg msg) {
                try {
                    mRequest = null;
                    dismissProgressDialog();
                    Toast.makeText(getApplicationContext(), msg.getMsg(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mRequest.setTag(REQUEST_TAG_ORDER);
        mRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(mRequest);
    }

    final void doTakePackage(){
        // Refuses to start while any request is in flight, including a detail fetch, and before
        // any order is known, because the submission needs the order's user id.
        if(mRequest != null || mOrderData == null) {
            return ;
        }
        showProgressDialog("提交中...");
        // Sends the typed pick-up code. On success the returned order, usually at status 30, goes
        // through the same cache, step and footer updates as a detail fetch.
        mRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_guoguo_graborder_takepackage_response", getTakePackageRequestParams(mOrderId, mOrderData.getUserId(), mPickCodeInput.getText().toString()), new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject object) {
                mRequest = null;
                dismissProgressDialog();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mPickCodeInput.getWindowToken(), 0);
                try {
                    OperateOrderRspDTO operateResult = JSON.parseObject(object.toString(), OperateOrderRspDTO.class);
                    if(operateResult != null && operateResult.isSuccess()){
                        Toast.makeText(getApplicationContext(), "取件成功", Toast.LENGTH_SHORT).show();
                        Order order = operateResult.getOrderInfo();
                        // The returned order is given the stored time limit before caching, as in
                        // the detail response.
                        order.setPredictGotDate(mPredictGotDate);
                        OrderCacheHelper.instance().updateOrderStatus(order);
                        updateStepView(order);
                        updateFooterInfo(order);
                    } else {
                        Toast.makeText(getApplicationContext(), operateResult.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(SimpleMsg msg) {
                mRequest = null;
                dismissProgressDialog();
                Toast.makeText(getApplicationContext(), msg.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
        mRequest.setTag(REQUEST_TAG_TAKE_PACKAGE);
        mRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(mRequest);
    }

    /**
     * Parameters for the detail query; the TreeMap keeps its keys in sorted order.
     */
    protected TreeMap<String,String> getOrderRequestParams(String orderId){
        TreeMap<String,String> params = new TreeMap<>();
        params.put("method", "milavan.guoguo.graborder.queryorderdetailinfo");
        params.put(PARAMS_ORDER_ID, orderId);
        return params;
    }

    /**
     * Parameters for the pick-up call. courier_session is filled from the current account
     * session's getCnUserID value.
     */
    protected TreeMap<String,String> getTakePackageRequestParams(String orderId, String userId, String packageCode){
        TreeMap<String,String> params = new TreeMap<>();
        params.put("method", "milavan.guoguo.graborder.takepackage");
        params.put("order_id", orderId);
        params.put("user_id", userId);
        params.put("courier_session", CourierSDK.instance().accountService().session().getCnUserID());
        params.put("package_code", packageCode);
        return params;
    }

    /**
     * Mailbox delivery: any Order mailed to this activity, for example from a waybill screen, is
     * applied directly as the new state.
     */
    @OnMailReceived
    public void onMailNoInfoReceived(Mail mail) {
        if (mail.content instanceof Order) {
            updateStepView((Order) mail.content);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored. Request code 1 comes from both waybill-submission
        // launches, and their Order under "mailno_result" becomes the new state.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    Order result = data.getParcelableExtra("mailno_result");
                    if (result != null) {
                        updateStepView(result);
                    }
                    break;
            }
        }
    }
}
