/*
 * Shows one pickup order to a courier: order number, sender and receiver details, and a
 * color-coded banner with the time left. From it the courier can enter a pickup code, go on to
 * scan the mail number, open map navigation, call the sender, or use a popup menu to modify the
 * time, reassign or cancel. onCreate finds the order id, then loads the order detail and the menu
 * switches from the server, and initViewsAndEvents fills the views and registers a push listener
 * whose callbacks can close the screen. A one-second timer rebuilds the banner from orderDetail
 * while the screen is resumed. findViews must run first, because every later callback writes into
 * its views and popup menu.
 */
package com.milavan.sdk.taking.takedetail;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.constants.CNNavigateUrls;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.common.model.Booking;
import com.milavan.sdk.common.model.Custom;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.model.OrderDetail;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.util.Times;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.TakingHelper;
import com.milavan.sdk.taking.api.InvalidateCancelParam;
import com.milavan.sdk.taking.api.OrderDetailParam;
import com.milavan.sdk.taking.api.TakeOrderParam;
import com.milavan.sdk.taking.api.TakingMenuSwitch;
import com.milavan.sdk.taking.api.TakingMenuSwitchParam;
import com.milavan.sdk.taking.entity.CancelOrderEntity;
import com.milavan.sdk.taking.entity.Task;
import com.milavan.sdk.taking.model.CancelReason;
import com.milavan.sdk.taking.takedetail.OrderStatusListener.OrderStatusObserver;
import com.milavan.sdk.taking.widget.NumberPanel;
import com.milavan.sdk.taking.widget.NumberPanel.NumberCallback;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.messagebox.MessageCenterManager;
import com.milavan.sdk.user.profile.fragment.UserWebUrls;
import com.milavan.sdk.user.push.ACCSPushManager;
import android.util.Log;

import org.json.JSONObject;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

/**
 * Implements OnClickListener to route its own buttons through onClick, and OrderStatusObserver so
 * the registered OrderStatusListener can report cancel, pay and submit events for the shown order.
 */
public class TakingSenderDetailActivity extends ToolbarActivity implements OnClickListener, OrderStatusObserver {
    private static final String	TAG	= "TakingSenderDetailActivity";
    private TextView		toolbarTitle;
    private NumberPanel		numberPanel;
    private View		wrapView;
    private TextView		orderNumText;
    private TextView		leftTimeText;
    private TextView		orderWarnText;
    private TextView		senderPhoneText;
    private TextView		senderAddressText;
    private TextView		senderNameText;
    private TextView		receiverNameText;
    private TextView		receiverPhoneText;
    private TextView		receiverAddressText;
    private Button			exceptionButton;
    private Button			navigateButton;
    private Button			telButton;
    private Button			inputCodeButton;
    /**
     * Popup holding the modify-time, reassign and cancel items; it is built in findViews and
     * toggled by exceptionButton.
     */
    private PopupWindow topMenu;
    /**
     * At most one timer exists, because startTimerIfNeed always cancels the old one before
     * creating another.
     */
    private CountDownTimer	countDownTimer;
    /**
     * Set from the intent URI or the task extra in onCreate, or from the H5 result data in
     * handleH5IntentData; push callbacks are matched against it.
     */
    private String		orderID;
    /**
     * Null until the first detail load succeeds; the timer, the buttons and the menu actions all
     * read it.
     */
    private Order		orderDetail;
    private Task		task;
    /**
     * Read from the from_taking query parameter and cleared on the first successful detail load.
     */
    private boolean		isFromTakingNeedTips;
    /**
     * Listener currently registered with ACCSPushManager; it is swapped on each detail load and
     * unregistered on destroy.
     */
    private OrderStatusListener	orderListener;

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_taking;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, presumably inflating getLayoutResource, so findViews can look
        // up the views.
        super.onCreate(savedInstanceState);

        this.findViews();
        // The URI supplies order_id and from_taking; an order id in the task_json extra takes
        // precedence over the URI one.
        Uri intentData = this.getIntent().getData();
        if (intentData != null) {
            intentData.getQueryParameter("task");
            this.orderID = intentData.getQueryParameter("order_id");
            this.isFromTakingNeedTips = "true".equalsIgnoreCase(intentData.getQueryParameter("from_taking"));
        }

        // The task extra is shown right away through refresBookingTime, so the banner has a value
        // before the server detail arrives.
        this.task = JSON.parseObject(this.getIntent().getStringExtra("task_json"), Task.class);
        if (this.task != null) {
            this.refresBookingTime(this.task);
            if (this.task.orderId != null) {
                this.orderID = this.task.orderId;
            }
        }

        // Without an id nothing can be loaded, so the screen closes. Otherwise the detail and the
        // menu switches are requested in parallel and may finish in either order.
        if (this.orderID == null) {
            this.finish();
            this.toast("无订单信息");
        } else {
            this.loadingOrderDetailFromServer(this.orderID);
            this.loadingMenuSwitch();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.handleH5IntentData(intent);
    }

    /**
     * Parses the returned JSON; a "modified" flag reloads the current order. When no order id is
     * known yet, the returned order_id becomes the id and a reload is forced. An empty id closes
     * the screen. Any exception, such as malformed JSON or a missing extra, is caught and printed,
     * and the screen stays as it was.
     */
    private void handleH5IntentData(Intent intent) {
        try {
            String e = intent.getStringExtra("data");
            JSONObject data = new JSONObject(e);
            String order_id = data.optString("order_id");
            boolean isModify = data.optBoolean("modified");
            Log.e("TakingSenderDetailActivity", "h5BackData: " + e);
            if (this.orderID == null) {
                // optString yields "" rather than null when the key is missing
                if (TextUtils.isEmpty(order_id)) {
                    this.finish();
                    this.toast("无订单信息");
                    return;
                }

                this.orderID = order_id;
                isModify = true;
            }

            if (isModify) {
                this.loadingOrderDetailFromServer(this.orderID);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener exists only after a successful detail load, hence the null check.
        if (this.orderListener != null) {
            ACCSPushManager.unregisterListener(this.orderListener);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the countdown on each return to the foreground; it is a no-op while orderDetail
        // is still null.
        this.startTimerIfNeed(this.orderDetail);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the per-second refresh while the screen is not visible; onResume starts it again.
        this.stopTimerIfNeed();
    }

    @Override
    public void onCanceled(String orderID) {
        if (orderID.equalsIgnoreCase(this.orderID)) {
            ACCSPushManager.unregisterListener(this.orderListener);
            this.toast(R.string.cn_order_canceld);
            CNUrls.nav2TakingOrderDetail(this.activity, orderID, "taking_order_uncompleted_list");

            this.finish();
        }
    }

    @Override
    public void onPaied(String orderID) {
        // A paid event only shows a message and keeps the screen open.
        if (orderID.equalsIgnoreCase(this.orderID)) {
            this.toast(R.string.cn_order_paied);
            Toast.makeText(MessageCenterManager.mContext, "", 0).show();
        }
    }

    @Override
    public void onNumberSubmited(String orderID) {
        if (orderID.equalsIgnoreCase(this.orderID)) {
            ACCSPushManager.unregisterListener(this.orderListener);
            this.toast(R.string.cn_order_number_submited);
            CNUrls.nav2TakingOrderDetail(this.activity, orderID, "taking_order_uncompleted_list");
            this.finish();
        }
    }

    /**
     * Fetches which menu items are enabled; flags that are false leave the items as the inflated
     * menu layout has them. topMenu must already exist, which findViews guarantees.
     */
    private void loadingMenuSwitch() {
        Work.make().sub(new TakingMenuSwitchParam().startAction()).ui(new EndAction<TopDataWrap<TakingMenuSwitch>>() {
            @Override
            public void end(TopDataWrap<TakingMenuSwitch> wrapData) {
                TakingMenuSwitch result = wrapData.data;
                if (result.isModifyOpen) {
                    TakingSenderDetailActivity.this.topMenu.getContentView().findViewById(R.id.modifyTimeButton).setVisibility(0);
                }

                if (result.isRearrangeOpen) {
                    TakingSenderDetailActivity.this.topMenu.getContentView().findViewById(R.id.reAssignButton).setVisibility(0);
                }

                if (result.isCancelOpen) {
                    TakingSenderDetailActivity.this.topMenu.getContentView().findViewById(R.id.cancelButton).setVisibility(0);
                }

                // Re-applied here because the detail load may have finished before this response.
                TakingSenderDetailActivity.this.refreshMenuByOrderStatus(TakingSenderDetailActivity.this.orderDetail);
            }
        }).onError(ApiHandler.defaultErrorListener()).cancelWhen(ApiHandler.defaultCancelable(this)).flow();
    }

    /**
     * Hides the button that opens the popup menu (visibility 8 is GONE) once the order no longer
     * needs taking. A null order, meaning the detail has not loaded yet, leaves it unchanged.
     */
    private void refreshMenuByOrderStatus(Order order) {
        if (order != null && !order.isNeedTakingStatus()) {
            this.exceptionButton.setVisibility(8);
        }

    }

    /**
     * Shows a progress dialog, loads the order detail and hands its order info to
     * initViewsAndEvents. On failure the handled error message goes into a dialog whose confirm
     * button closes the screen. The request is cancelled along with the activity through
     * defaultCancelable.
     */
    private void loadingOrderDetailFromServer(String orderID) {
        this.showProgressDialog("加载中...");
        Work.make().sub(new OrderDetailParam(orderID).startAction()).ui(new EndAction<TopDataWrap<OrderDetail>>() {
            @Override
            public void end(TopDataWrap<OrderDetail> wrapData) {
                TakingSenderDetailActivity.this.dismissProgressDialog();
                Order orderDetailV = wrapData.data.getOrderInfo();
                TakingSenderDetailActivity.this.initViewsAndEvents(orderDetailV);
            }
        }).onError(new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                String errorMsg = ApiHandler.createExceptionHandler(false).handleException(e).getErrorMsg();
                TakingSenderDetailActivity.this.dismissProgressDialog();

                TakingSenderDetailActivity.this.dialogBuilder("加载失败", errorMsg).setPositiveButton(R.string.cn_confirm, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TakingSenderDetailActivity.this.finish();
                    }
                }).create().show();
            }
        }).cancelWhen(ApiHandler.defaultCancelable(this)).flow();
    }

    /**
     * Runs after every detail load and after a successful take. It stores the order, refreshes the
     * banner, re-registers the push listener, fills the views, labels the action button by status
     * and restarts the timer. A null order changes nothing.
     */
    private void initViewsAndEvents(Order order) {
        if (order != null) {
            this.orderDetail = order;
            if (this.isFromTakingNeedTips) {
                this.isFromTakingNeedTips = false;
            }

            this.refresBookingTime(this.orderDetail);
            // The old listener is removed before a new one is registered, so repeated loads do not
            // stack listeners.
            if (this.orderListener != null) {
                ACCSPushManager.unregisterListener(this.orderListener);
            }

            this.orderListener = new OrderStatusListener(this);
            ACCSPushManager.registerListener(this.orderListener);
            this.orderNumText.setText(order.getOrderId());
            Custom sender = order.getSender();
            if (sender != null) {
                String senderName = sender.getName();
                // Names longer than 4 characters are passed through StringUtil.appendDot with 7,
                // and all three sender fields switch to smaller pixel sizes (unit 0 is pixels). A
                // 5-character name takes this path; a 4-character one keeps the layout sizes.
                if (senderName != null && senderName.length() > 4) {
                    senderName = StringUtil.appendDot(senderName, 7);
                    this.senderNameText.setTextSize(0, (float)this.getResources().getDimensionPixelSize(R.dimen.cn_receiver_name_phone));
                    this.senderPhoneText.setTextSize(0, (float)this.getResources().getDimensionPixelSize(R.dimen.cn_receiver_name_phone));
                    this.senderAddressText.setTextSize(0, (float)this.getResources().getDimensionPixelSize(R.dimen.cn_receiver_address));
                }

                this.senderNameText.setText(senderName);
                this.senderPhoneText.setText(sender.getPhone());
                String senderAddress = sender.getProvName() + sender.getCityName() + sender.getAreaName() + sender.getAddress();
                this.senderAddressText.setText(senderAddress);
            }

            Custom receiver = order.getReceiver();
            if (receiver != null) {
                String receiverName = receiver.getName();
                // The receiver name always goes through appendDot when present, and its text sizes
                // never change.
                if (receiverName != null) {
                    receiverName = StringUtil.appendDot(receiverName, 7);
                }

                this.receiverNameText.setText(receiverName);
                this.receiverPhoneText.setText(receiver.getPhone());
                String receiverAddress = receiver.getProvName() + receiver.getCityName() + receiver.getAreaName() + receiver.getAddress();
                this.receiverAddressText.setText(receiverAddress);
            }

            // The action button becomes code entry while waiting for pickup, or mail-number
            // submission after pickup. An order that already has its mail number sends the courier
            // to the order detail page and returns early, so no timer starts.
            if (order.isNeedTakingStatus()) {
                this.inputCodeButton.setText(R.string.cn_button_input_code);
            } else if (order.isNeedSubmitMailNoStatus()) {
                this.inputCodeButton.setText(R.string.cn_button_submit_mail_no);
            } else if (order.isAlreadySubmitMailNoStatus()) {
                this.toast("订单已完成");
                CNUrls.nav2TakingOrderDetail(this.activity, this.orderID, "taking_order_uncompleted_list");
                this.finish();
                return;
            }

            this.refreshMenuByOrderStatus(this.orderDetail);
            this.startTimerIfNeed(this.orderDetail);
        }
    }

    /**
     * Accepts any Booking, so it serves both the Task from the intent and the loaded Order.
     * Waiting for pickup uses three windows: before carryoutStartTime it shows the start-end
     * range; before carryoutEndTime it shows a countdown; after that it shows overtime with the
     * penalty note and stops the timer.
     */
    private void refresBookingTime(Booking booking) {
        if (booking != null) {
            if (booking.isNeedTakingStatus()) {
                long currentTime = CourierSDK.instance().getCurrentTimeMillis();
                int leftTime;
                String formattedTime;
                String warn;
                if (currentTime < booking.carryoutStartTime) {
                    this.leftTimeText.setText(Times.described(booking.carryoutStartTime, booking.carryoutEndTime));
                    this.wrapView.setBackgroundColor(this.getResources().getColor(R.color.cn_color_order_normal));
                } else if (currentTime < booking.carryoutEndTime) {
                    // Remaining milliseconds, narrowed to int. For example, with end minus now at
                    // 300000 and timeoutWarningInterval at 600000, the warning string and the
                    // soon-overtime color are used; with 900000 the plain formatted time shows on
                    // the normal color.
                    leftTime = (int)(booking.carryoutEndTime - currentTime);
                    formattedTime = Times.formatLeftTime(leftTime);
                    if (leftTime < booking.timeoutWarningInterval) {
                        warn = this.getString(R.string.cn_order_overtime_soon, new Object[]{formattedTime});
                        this.leftTimeText.setText(warn);
                        this.wrapView.setBackgroundColor(this.getResources().getColor(R.color.cn_color_order_orvertime_soon));
                    } else {
                        this.leftTimeText.setText(formattedTime);
                        this.wrapView.setBackgroundColor(this.getResources().getColor(R.color.cn_color_order_normal));
                    }
                } else {
                    this.leftTimeText.setText(R.string.cn_order_overtime);
                    this.orderWarnText.setText(R.string.cn_order_overtime_punish);
                    this.wrapView.setBackgroundColor(this.getResources().getColor(R.color.cn_color_order_orvertime));
                    this.stopTimerIfNeed();
                }
            } else if (booking.isNeedSubmitMailNoStatus()) {
                // After pickup, the banner depends on whether the package was taken before
                // carryoutEndTime. If so it shows takePackageSpendTime formatted; otherwise it
                // shows overtime and stops the timer.
                if (booking.takePackageTimestamp < booking.carryoutEndTime) {
                    this.leftTimeText.setText(Times.formatLeftTime(booking.takePackageSpendTime));
                } else {
                    this.orderWarnText.setText(R.string.cn_order_overtime_punish);
                    this.leftTimeText.setText(R.string.cn_order_overtime);
                    this.wrapView.setBackgroundColor(this.getResources().getColor(R.color.cn_color_order_orvertime));
                    this.stopTimerIfNeed();
                }
            }
        }

    }

    /**
     * Only starts when the current SDK time is still before carryoutEndTime, since past that the
     * banner no longer changes.
     */
    private void startTimerIfNeed(Order order) {
        this.stopTimerIfNeed();
        if (order != null) {
            long currentTimeMillis = CourierSDK.instance().getCurrentTimeMillis();
            if (currentTimeMillis < order.carryoutEndTime) {
                // Refreshes the remaining time once per second
                this.countDownTimer = new CountDownTimer(2147483647L, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        TakingSenderDetailActivity.this.refresBookingTime(TakingSenderDetailActivity.this.orderDetail);
                    }

                    @Override
                    public void onFinish() {
                    }
                };
                this.countDownTimer.start();
            }
        }

    }

    private void stopTimerIfNeed() {
        // Nulling the field lets startTimerIfNeed and repeated stops run safely in any order.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }

    }

    /**
     * Binds every view and this activity's click handler, then builds the popup menu. Each of the
     * three menu items dismisses the popup after acting.
     */
    private void findViews() {
        this.wrapView = this.findViewById(R.id.wrapView);
        this.toolbarTitle = (TextView)this.findViewById(R.id.toolbar_title);
        this.orderNumText = (TextView)this.findViewById(R.id.orderNumText);
        this.leftTimeText = (TextView)this.findViewById(R.id.leftTimeText);
        this.orderWarnText = (TextView)this.findViewById(R.id.orderWarnText);
        this.senderPhoneText = (TextView)this.findViewById(R.id.senderPhoneText);
        this.senderAddressText = (TextView)this.findViewById(R.id.senderAddressText);
        this.senderNameText = (TextView)this.findViewById(R.id.senderNameText);
        this.receiverNameText = (TextView)this.findViewById(R.id.receiverNameText);
        this.receiverPhoneText = (TextView)this.findViewById(R.id.receiverPhoneText);
        this.receiverAddressText = (TextView)this.findViewById(R.id.receiverAddressText);
        this.exceptionButton = (Button)this.findViewById(R.id.exceptionButton);
        this.navigateButton = (Button)this.findViewById(R.id.navigateButton);
        this.telButton = (Button)this.findViewById(R.id.telButton);
        this.inputCodeButton = (Button)this.findViewById(R.id.inputCodeButton);
        this.orderWarnText.setOnClickListener(this);
        this.exceptionButton.setOnClickListener(this);
        this.navigateButton.setOnClickListener(this);
        this.telButton.setOnClickListener(this);
        this.inputCodeButton.setOnClickListener(this);
        View menuView = LayoutInflater.from(this).inflate(R.layout.cn_menu_taking_order_more, null);
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.modifyTimeButton) {
                    // Both modify and reassign pass the current orderID as the order_id query
                    // parameter; reassign also names the uncompleted list as the back page.
                    Phoenix.navigation().navigate(TakingSenderDetailActivity.this.activity, CNNavigateUrls.getTakingModifyTimePage()).appendQueryParameter("order_id", TakingSenderDetailActivity.this.orderID).start();
                } else if (v.getId() == R.id.reAssignButton) {
                    Phoenix.navigation().navigate(TakingSenderDetailActivity.this.activity, CNNavigateUrls.getTakingRearrangePage()).appendQueryParameter("backpage", "taking_order_uncompleted_list").appendQueryParameter("order_id", TakingSenderDetailActivity.this.orderID).start();
                } else if (v.getId() == R.id.cancelButton) {
                    TakingSenderDetailActivity.this.gotoCancelOrder(TakingSenderDetailActivity.this.orderDetail);
                }

                TakingSenderDetailActivity.this.topMenu.dismiss();
            }
        };
        menuView.findViewById(R.id.modifyTimeButton).setOnClickListener(listener);
        menuView.findViewById(R.id.reAssignButton).setOnClickListener(listener);
        menuView.findViewById(R.id.cancelButton).setOnClickListener(listener);
        // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT. The background drawable,
        // focusable flag and outside-touch flag let a tap outside the popup dismiss it.
        this.topMenu = new PopupWindow(menuView, -1, -2);
        this.topMenu.setBackgroundDrawable(new BitmapDrawable());
        this.topMenu.setFocusable(true);
        this.topMenu.setTouchable(true);
        this.topMenu.setOutsideTouchable(true);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view identity. exceptionButton toggles the popup below itself, and
        // orderWarnText opens the penalty web page.
        if (v == this.exceptionButton) {
            if (!this.topMenu.isShowing()) {
                this.topMenu.showAsDropDown(v);
            } else {
                this.topMenu.dismiss();
            }
        } else if (v == this.navigateButton) {
            TakingHelper.navigationMap(this, this.orderDetail);
        } else if (v == this.telButton) {
            // The navigate, call and action buttons read orderDetail, which is filled by a
            // successful detail load.
            TakingHelper.callAliPhone(this, this.orderDetail.getSender());
        } else if (v == this.inputCodeButton) {
            this.takeOrSubmitOrder(this.orderDetail);
        } else if (v == this.orderWarnText) {
            Phoenix.navigation().navigate(this.activity, UserWebUrls.punish()).start();
        }

    }

    /**
     * Waiting for pickup opens a number panel for the code; after pickup it opens the mail-number
     * scanner; any other status shows the raw statusCode in a toast. The panel is created on the
     * first tap and reused after that.
     */
    private void takeOrSubmitOrder(final Order order) {
        if (order.isNeedTakingStatus()) {
            if (this.numberPanel == null) {
                this.numberPanel = new NumberPanel(this, new NumberCallback() {
                    @Override
                    public void onComplete(String code) {
                        TakingSenderDetailActivity.this.showProgressDialog("提交中...");
                        // Submits the code with the order id and sender id. A failure shows its
                        // message inside the still-open panel, so the courier can retry.
                        Work.make().sub(new TakeOrderParam(order.getOrderId(), code, order.getSenderId()).startAction()).ui(new EndAction<TopDataWrap<OrderDetail>>() {
                            @Override
                            public void end(TopDataWrap<OrderDetail> topDataWrap) {
                                TakingSenderDetailActivity.this.numberPanel.dismiss();
                                TakingSenderDetailActivity.this.dismissProgressDialog();
                                Order temp = topDataWrap.data.getOrderInfo();
                                // Only the spent time and status are copied into orderDetail
                                // before the screen is rebuilt. The new status then switches the
                                // button to mail-number submission and changes the banner branch.
                                TakingSenderDetailActivity.this.orderDetail.takePackageSpendTime = temp.takePackageSpendTime;
                                TakingSenderDetailActivity.this.orderDetail.statusCode = temp.statusCode;
                                TakingSenderDetailActivity.this.initViewsAndEvents(TakingSenderDetailActivity.this.orderDetail);
                            }
                        }).onError(new ErrorListener() {
                            @Override
                            public void onError(Throwable e) {
                                TakingSenderDetailActivity.this.dismissProgressDialog();
                                String errorMsg = ApiHandler.createExceptionHandler(false).handleException(e).getErrorMsg();
                                TakingSenderDetailActivity.this.numberPanel.showError(errorMsg);
                            }
                        }).cancelWhen(ApiHandler.defaultCancelable(TakingSenderDetailActivity.this.activity)).flow();
                    }
                });
            }

            this.numberPanel.showPanel();
        } else if (order.isNeedSubmitMailNoStatus()) {
            CNUrls.nav2ScanMailNoActivity(this.activity, order);
        } else {
            this.toast("订单状态错误：" + order.statusCode);
        }

    }

    /**
     * Asks the server whether the order may be cancelled. If a reason comes back, it opens
     * CancelOrderActivity with a filled CancelOrderEntity and the can-cancel flag true. A
     * TopException opens it with the flag false and the server's sub_msg as the failure reason.
     * Other errors open nothing.
     */
    private void gotoCancelOrder(final Order order) {
        if (order != null) {
            Work.make().sub(new InvalidateCancelParam(order.getOrderId()).startAction()).ui(new EndAction<TopDataWrap<CancelReason>>() {
                @Override
                public void end(TopDataWrap<CancelReason> topDataWrap) {
                    // The response may arrive after the screen has closed, so nothing is started
                    // then.
                    if (TakingSenderDetailActivity.this.isActivityRunning()) {
                        CancelReason reason = topDataWrap.data;
                        if (reason != null) {
                            CancelOrderEntity entity = new CancelOrderEntity();
                            entity.orderId = order.getOrderId();
                            entity.senderId = order.getSenderId();
                            entity.reasons = reason.getReasons().getString();
                            entity.address = order.getReceiverAddress();
                            entity.name = order.getReceiver() != null ? order.getReceiver().getName() : null;
                            Intent intent = new Intent(TakingSenderDetailActivity.this.activity, CancelOrderActivity.class);
                            intent.putExtra("extra.can.cancel", true);
                            intent.putExtra("extra.cancel.order.entity", entity);
                            TakingSenderDetailActivity.this.startActivity(intent);
                            if (TakingSenderDetailActivity.this.topMenu != null) {
                                TakingSenderDetailActivity.this.topMenu.dismiss();
                            }
                        }
                    }

                }
            }).onError(new ErrorListener() {
                @Override
                public void onError(Throwable throwable) {
                    String fail_reason = null;
                    if (throwable instanceof TopException) {
                        TopException ex = (TopException)throwable;
                        // An empty sub_msg becomes null, so CancelOrderActivity receives either a
                        // real message or none.
                        fail_reason = !TextUtils.isEmpty(ex.topError.sub_msg) ? ex.topError.sub_msg : null;
                        Intent intent = new Intent(TakingSenderDetailActivity.this.activity, CancelOrderActivity.class);
                        intent.putExtra("extra.can.cancel", false);
                        intent.putExtra("extra.fail.reason", fail_reason);
                        TakingSenderDetailActivity.this.startActivity(intent);
                        if (TakingSenderDetailActivity.this.topMenu != null) {
                            TakingSenderDetailActivity.this.topMenu.dismiss();
                        }
                    }

                }
            }).cancelWhen(ApiHandler.defaultCancelable(this.activity)).flow();
        }

    }
}
