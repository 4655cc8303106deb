/*
 * Binds one delivery order to a list row and wires the row's actions: the check toggle, the detail
 * screen, long-press finish, SMS, phone call, adding a phone number and SMS resend. setData runs
 * on each bind and stores the order and position. Every click handler, request builder and network
 * callback later reads that order from mDeliveryOrder. Finishing an order and resending an SMS add
 * requests to the SDK request queue; the results come back as a broadcast or as a redraw of the
 * SMS status views. Adding a phone number goes through AddPhoneDialog and the contract presenter,
 * which reports back through onUpdatePhoneSuccess or onUpdatePhoneFailed. Statistics hits for
 * labels and tags are sent at most once per order per holder, and holders created after that day's
 * first hit send none, because the constructor compares a date stamp in preferences with today.
 */
package com.milavan.sdk.deliveryorderlist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.DateTimeUtil;
import com.milavan.sdk.common.util.DisplayUtils;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverydatasource.DeliveryOrderContract;
import com.milavan.sdk.deliverydatasource.DeliveryOrderPresenter;
import com.milavan.sdk.deliveryorderdetail.DeliveryDetailActivity;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.module.OrderLabel;
import com.milavan.sdk.taking.widget.AddPhoneDialog;
import com.milavan.sdk.util.SendMessageUtils;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 派件单列表的item。
 */

public class DeliveryOrderListViewHolder extends BaseViewHolder implements DeliveryOrderContract.View {

    /**
     * Values compared against entranceType. Only TYPE_FROM_ORDER is ever tested, so every other
     * value, including the default 0, takes the scan-screen statistics branch.
     */
    public static final int TYPE_FROM_ORDER = 1;
    public static final int TYPE_FROM_SCAN = 2;

    private static final String TAG = DeliveryOrderListViewHolder.class.getSimpleName();

    private ImageView mCheckState;
    private TextView mNotifyCount;
    private View mSendMessageAction;
    private View mMakePhoneCallAction;
    private TextView mReceiverName;
    private TextView mReceiverAddress;
    private TextView mDistance;
    private TextView mLabel;
    private TextView mCategory;
    private View mOrderCell;
    private View mCategoryLayout;
    /**
     * Cast from the constructor's Context, so the holder must be created with an Activity or the
     * cast throws. It starts the detail screen for a result and is handed to SendMessageUtils.
     */
    Activity mContext;
    private LinearLayout checkStateLl;
    private TextView mMailNo;
    private TextView timeOutTagTv;
    private TextView cabinetTagTv;
    private TextView sms_send_status;
    private TextView resend_tv;
    private TextView order_number;
    private View mAddPhone;

    /**
     * Order and adapter position from the latest setData call. Handlers read these when clicked,
     * so they always act on whatever order the row shows at that moment.
     */
    DeliveryOrder mDeliveryOrder;
    int mPosition;
    /**
     * Assigned only through setPresenter. The presenter built in the constructor is not stored
     * here, so the add-phone upload depends on setPresenter having been called.
     */
    DeliveryOrderContract.Presenter mPresenter;

    /**
     * Kept so onUpdatePhoneSuccess can close the dialog once the upload succeeds.
     */
    Dialog mAddPhoneDialog;
    /**
     * Orders whose receiver-label hit this holder has already sent. Null means the ORDER_TAG stamp
     * already equalled today at construction, so setData sends no label hits.
     */
    private Set<DeliveryOrder> posSet;
    /**
     * Today's date as yyyyMMdd. It is compared with both stored stamps and written back whenever a
     * tracked hit is sent.
     */
    private String nowTime;
    private String tagTime;

    /**
     * TYPE_FROM_ORDER：从订单列表上进入;
     * 其他：从scan界面进入；
     **/
    int entranceType;

    private String timeOutTag;
    /**
     * Same once-a-day scheme as posSet, but for the timeout and cabinet tag hits, keyed by the
     * TIME_OUT_TAG stamp.
     */
    private Set<DeliveryOrder> tagSet;
    /**
     * When false the long-press handler returns false, so no finish dialog opens and the event is
     * not consumed.
     */
    boolean isCanLongClick = true;

    // 是否需要显示分类信息
    private boolean isNeedShowCategory = true;

    /**
     * Both date stamps are read before setupViews, and each tracking set is created fresh unless
     * its stamp equals today.
     */
    public DeliveryOrderListViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
        tagTime = PreferencesUtils.getString("ORDER_TAG", "");
        nowTime = DateTimeUtil.getNowString("yyyyMMdd");
        timeOutTag = PreferencesUtils.getString("TIME_OUT_TAG", "");
        mContext = (Activity) context;
        // 当天已记录过的标签不再重复统计
        if (!TextUtils.isEmpty(tagTime) && tagTime.equals(nowTime)){
            posSet = null;
        } else {
            posSet = new HashSet<>();
        }
        // A stamp from any other day, or no stamp at all, keeps tracking on; the first tagged
        // order bound that day then writes today's stamp.
        if (!TextUtils.isEmpty(timeOutTag) && timeOutTag.equals(nowTime)) {
            tagSet = null;
        } else {
            tagSet = new HashSet<>();
        }
        setupViews();
        new DeliveryOrderPresenter(this);
    }

    /**
     * When false, hideCategory and showCategory do nothing, and setItemEnabled only toggles
     * long-clickability.
     */
    public void setNeedShowCategory(boolean needShowCategory) {
        isNeedShowCategory = needShowCategory;
    }

    public void setCanLongClick(boolean canLongClick) {
        isCanLongClick = canLongClick;
    }

    @Override
    public void setPresenter(DeliveryOrderContract.Presenter presenter) {
        mPresenter = presenter;
    }

    public int getEntranceType() {
        return entranceType;
    }

    /**
     * Set by the owning screen. It decides which statistics page sendMessage and makePhoneCall
     * report under.
     */
    public void setEntranceType(int entranceType) {
        this.entranceType = entranceType;
    }

    /**
     * Finds the child views and installs the listeners once. Because the listeners read
     * mDeliveryOrder at click time, they keep working across rebinds without being reinstalled.
     */
    private void setupViews() {

        mCheckState = (ImageView) findViewById(R.id.check_state);
        mMailNo = (TextView) findViewById(R.id.mail_number);
        mNotifyCount = (TextView) findViewById(R.id.notify_count);
        mReceiverName = (TextView) findViewById(R.id.receiver_name);
        mReceiverAddress = (TextView) findViewById(R.id.receiver_address);
        mDistance = (TextView) findViewById(R.id.distance);
        mLabel = (TextView) findViewById(R.id.label);
        mCategory = (TextView) findViewById(R.id.category);
        mCategoryLayout = findViewById(R.id.category_layout);
        mOrderCell = findViewById(R.id.order_cell);
        mSendMessageAction = findViewById(R.id.action_send_message);
        mMakePhoneCallAction = findViewById(R.id.action_make_phone_call);
        mAddPhone = findViewById(R.id.add_phone);
        checkStateLl = (LinearLayout) findViewById(R.id.check_state_ll);
        timeOutTagTv = (TextView) findViewById(R.id.time_out_tag_tv);
        cabinetTagTv = (TextView) findViewById(R.id.cabinet_tag_tv);
        sms_send_status = (TextView) findViewById(R.id.sms_send_status);
        resend_tv = (TextView) findViewById(R.id.resend_tv);
        resend_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reSendMessage();
            }
        });
        order_number = (TextView) findViewById(R.id.order_number);

        // Tapping the check area validates the order in checkOrderStatus and only then toggles its
        // batch-send selection.
        checkStateLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkOrderStatus(true);
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "singleSelect");
            }
        });

        // Opens the detail screen with request code 1002 and passes the bound order and its list
        // position as extras.
        mOrderCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "PackageList_details_click");
                Intent intent = new Intent();
                intent.setClass(getContext(), DeliveryDetailActivity.class);
                intent.putExtra("DeliveryOrder", mDeliveryOrder);
                intent.putExtra("orderPosition", mPosition);
                mContext.startActivityForResult(intent, 1002);
            }
        });

        // setItemEnabled also turns long-clicking off for orders with status 1, so both that flag
        // and isCanLongClick must allow the finish dialog.
        mOrderCell.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
               if(isCanLongClick) {
                   finishOrder();
                   return true;
               }
                return false;
            }
        });

        mAddPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeliveryOrder.getMailNo();
            }
        });

        //发送短信
        mSendMessageAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        //拨打电话
        mMakePhoneCallAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makePhoneCall();
            }
        });

        //点击添加手机号
        mAddPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add-phone statistic is sent only from the order list; other entrances send
                // none.
                if(entranceType  == DeliveryOrderListViewHolder.TYPE_FROM_ORDER) {
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "addPhone");
                }
                AddPhoneDialog.OnOrderUpdatedListener onOrderUpdatedListener =  new AddPhoneDialog.OnOrderUpdatedListener() {
                    @Override
                    public void onUpdated(DeliveryOrder order) {
                        // The progress dialog shown here is closed by onUpdatePhoneSuccess or
                        // onUpdatePhoneFailed.
                        showProgressDialog("上传中...");
                        mPresenter.updatePhone(order);
                    }
                };
                // The dialog opens on the currently bound order and is kept in mAddPhoneDialog so
                // the success callback can dismiss it.
                mAddPhoneDialog = new AddPhoneDialog(v.getContext()).setOrder(mDeliveryOrder).setOnOrderUpdatedListener(onOrderUpdatedListener)
                        .show();
            }
        });
    }

    /**
     * Resends the SMS whose id getFailedSmsId returns. The request is queued first; then the order
     * is marked 0 and the row shows the sending state. The handlers later write 1 for success or 3
     * for failure, which are the same codes setData maps back to views when a row is rebound.
     */
    final void reSendMessage() {
        // The handlers write the status onto the order bound when resend was tapped, and update
        // the views only while this holder is still bound to that order.
        final DeliveryOrder order = mDeliveryOrder;
        JsonRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_sms_sendrepeat_response", getResendParams(), new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject response) {
                order.setLastSmsStatus(1);
                if (mDeliveryOrder == order) {
                    onSmsSendSuccess();
                }
            }

            @Override
            public void onResponseFailed(SimpleMsg msg) {
                order.setLastSmsStatus(3);
                if (mDeliveryOrder == order) {
                    onSmsSendFail();
                }
            }
        });
        // Response caching is turned off for this request.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
        mDeliveryOrder.setLastSmsStatus(0);
        onSmsSending();
    }

    /**
     * Sending state: gray text with the resend link hidden. Success uses the content color and
     * also hides resend. Failure uses the fail color and is the only state that shows the resend
     * link.
     */
    private void onSmsSending() {
        sms_send_status.setText(R.string.cn_sms_sending);
        sms_send_status.setTextColor(getContext().getResources().getColor(R.color.cn_text_gray));
        sms_send_status.setVisibility(View.VISIBLE);
        resend_tv.setVisibility(View.GONE);
    }

    final void onSmsSendSuccess() {
        sms_send_status.setText(R.string.cn_sms_send_success);
        sms_send_status.setTextColor(getContext().getResources().getColor(R.color.text_content));
        sms_send_status.setVisibility(View.VISIBLE);
        resend_tv.setVisibility(View.GONE);
    }

    final void onSmsSendFail() {
        sms_send_status.setText(R.string.cn_sms_send_fail);
        sms_send_status.setTextColor(getContext().getResources().getColor(R.color.cn_send_fail));
        sms_send_status.setVisibility(View.VISIBLE);
        resend_tv.setVisibility(View.VISIBLE);
    }

    /**
     * Parameters are held in a TreeMap, so they stay sorted by key. repeat_id is the failed SMS id
     * as a decimal string; for example, 42L becomes "42".
     */
    private TreeMap<String, String> getResendParams() {
        TreeMap<String, String> hashMap = new TreeMap<String, String>();
        hashMap.put("method", "milavan.yima.sms.sendrepeat");
        hashMap.put("repeat_id", Long.toString(mDeliveryOrder.getFailedSmsId()));
        return hashMap;
    }

    private boolean isVisibleOf(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
    /**
     * 不需要：隐藏，不显示category_layout
     */
    public void hideCategory() {
        // Hides the layout only when it is visible and categories are enabled. With
        // isNeedShowCategory false, the layout keeps whatever state it had.
        if (isVisibleOf(mCategoryLayout) && isNeedShowCategory) {
            mCategoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 需要：显示category_layout
     * @param category 分类文字
     */
    public void showCategory(String category) {

        // The text is set only while the layout is being made visible. Calling this again with
        // another category while the layout is already shown keeps the old text.
        if (!isVisibleOf(mCategoryLayout) && isNeedShowCategory) {
            mCategoryLayout.setVisibility(View.VISIBLE);
            mCategory.setText(category);
        }
    }

    /**
     * Resets the row's text, icons, tags and actions from the given order, so a recycled row shows
     * this order rather than the previous one. The order and position are stored for the click
     * handlers.
     */
    public void setData(DeliveryOrder order, int position) {
        mPosition = position;
        mDeliveryOrder = order;
        mMailNo.setText(order.getMailNo());

        setNotification(order.getNotificationCount());

        // 收件人、地址
        boolean hasReceiverName = StringUtil.isEmpty(order.getReceiverName());
        // Both flags are true when the field is empty. A name with an empty address shows the name
        // plus the empty-address text. When both are empty, the name is hidden, the combined
        // empty-info text is shown and the label's left margin drops to 0.
        boolean hasReceiverAddress = StringUtil.isEmpty(order.getReceiverAddress());
        if (!hasReceiverName) {
            mReceiverName.setVisibility(View.VISIBLE);
            // The existing layout params are changed in place, giving the label a 9 dp left margin
            // next to a shown name.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLabel.getLayoutParams();
            params.leftMargin = DisplayUtils.dp2px(getContext(), 9);
            mReceiverName.setText(order.getReceiverName());
        } else {
            mReceiverName.setVisibility(View.VISIBLE);
            mReceiverName.setText(getResources().getString(R.string.cn_empty_receiver_name));
        }

        if (!hasReceiverAddress) {
            mReceiverAddress.setText(order.getReceiverAddress());
        } else {
            mReceiverAddress.setText(getResources().getString(R.string.cn_empty_receiver_address));
        }

        if (hasReceiverName && hasReceiverAddress) {
            mReceiverAddress.setText(R.string.cn_empty_receiver_info);
            mReceiverName.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLabel.getLayoutParams();
            params.leftMargin = 0;
        }

        // 距离
        if (order.getDistance() > 0) {
            // Distance is in metres. Values below 1000 show as whole metres; for example, 850
            // gives "850m". Larger values are divided by 1000 and formatted with at most one
            // decimal, so 1500 gives "1.5km" and 2000 gives "2km". Zero or a negative value clears
            // the text.
            if (order.getDistance() < 1000) {
                mDistance.setText(order.getDistance() + "m");
            } else {
                double km = (double) order.getDistance() / 1000f;
                DecimalFormat format = new DecimalFormat("#.#");
                mDistance.setText(format.format(km) + "km");
            }
        } else {
            mDistance.setText("");
        }
        // An order that cannot receive messages is unchecked on every bind before the check icon
        // is drawn.
        if (!order.isCanSendMessage()) {
            order.setChecked(false);
        }
        if (order.isChecked()) {
            mCheckState.setImageResource(R.drawable.cn_icon_checked);
        } else {
            mCheckState.setImageResource(R.drawable.cn_icon_unchecked);
        }

        // Only the first receiver label is shown. Its hit is sent only while posSet exists, and
        // writing today's stamp makes holders constructed later that day skip it.
        if (order.receiverLabelList != null && order.receiverLabelList.labels != null && order.receiverLabelList.labels.size() > 0) {
            mLabel.setVisibility(View.VISIBLE);
            String label = order.receiverLabelList.labels.get(0);
            mLabel.setText(label);

            if (null != this.posSet) {
                PreferencesUtils.putString("ORDER_TAG", nowTime);
                setTagTrack(order,label);
            }

        } else {
            mLabel.setVisibility(View.GONE);
        }

        // Status 1 disables the row; confirmToFinishOrder also sends status 1 when it finishes an
        // order.
        if (order.getStatus() == 1) {
            setItemEnabled(false);
        } else {
            setItemEnabled(true);
        }
        //是否有电话
        toggleActions(!StringUtil.isEmpty(order.getReceiverPhone()));

        // The order label is JSON text parsed into OrderLabel. A parse failure is logged and
        // leaves both values null, so a non-empty matchType guarantees that orderLabel is non-null
        // for the getStationServiceCode checks below.
        OrderLabel orderLabel = null;
        String matchType = null;
        if(order.getOrderLabel() != null){
            try {
                orderLabel = JSON.parseObject(order.getOrderLabel(), OrderLabel.class);
                matchType = orderLabel.getType();
            } catch (Exception e) {
               Log.e(TAG,e.getMessage());
            }
        }
        // An empty expire label becomes null. Together with matchType it picks one of four
        // layouts: both tags with joined rounded backgrounds, timeout only, cabinet only, or none.
        // The last one also resets the order-number margin to 0.
        String expireLabelV2 = TextUtils.isEmpty(order.getExpireLabel()) ? null : order.getExpireLabel();
        if(!TextUtils.isEmpty(expireLabelV2) && !TextUtils.isEmpty(matchType)) {//派件超时和柜子标签
            timeOutTagTv.setVisibility(View.VISIBLE);
            timeOutTagTv.setText(R.string.cn_timeout);
            timeOutTagTv.setBackgroundResource(R.drawable.cn_delivery_tag_timeout_left_round_bg);
            cabinetTagTv.setVisibility(View.VISIBLE);
            cabinetTagTv.setText(matchType);
            cabinetTagTv.setBackgroundResource(R.drawable.cn_delivery_tag_cabinet_right_round);
            setLeftMargin(order_number,DisplayUtils.dp2px(getContext(),10));
            // Tag hits follow the posSet scheme. They are skipped while tagSet is null and
            // otherwise sent once per order, and today's stamp is written so later holders skip
            // them. A station service code of 112 sends the cabinet-tag hit; any other code sends
            // the post-tag hit.
            if(null != tagSet){
                PreferencesUtils.putString("TIME_OUT_TAG", nowTime);
                if (!this.tagSet.contains(order)) {
                     CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "PackageList_overtimetag");
                    if(orderLabel.getStationServiceCode() == 112){
                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "PackageList_cabinettag");
                    } else {
                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "PackageList_posttag");
                    }
                    this.tagSet.add(order);
                }
            }
        } else if(!TextUtils.isEmpty(expireLabelV2) && TextUtils.isEmpty(matchType)){//仅有派件超时
            timeOutTagTv.setVisibility(View.VISIBLE);
            timeOutTagTv.setText(R.string.cn_timeout);
            timeOutTagTv.setBackgroundResource(R.drawable.cn_delivery_tag_timeout_all_round_bg);
            cabinetTagTv.setVisibility(View.GONE);
            setLeftMargin(order_number,DisplayUtils.dp2px(getContext(),10));
            if(null != tagSet){
                PreferencesUtils.putString("TIME_OUT_TAG", nowTime);
                if (!this.tagSet.contains(order)) {
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "PackageList_overtimetag");
                    this.tagSet.add(order);
                }
            }
        }else if(TextUtils.isEmpty(expireLabelV2) && !TextUtils.isEmpty(matchType)){//仅有柜子标签
            cabinetTagTv.setVisibility(View.VISIBLE);
            cabinetTagTv.setBackgroundResource(R.drawable.cn_delivery_tag_cabinet_all_round);
            cabinetTagTv.setText(matchType);
            timeOutTagTv.setVisibility(View.GONE);
            setLeftMargin(order_number,DisplayUtils.dp2px(getContext(),10));
            if(null != tagSet){
                PreferencesUtils.putString("TIME_OUT_TAG", nowTime);
                if (!this.tagSet.contains(order)) {
                    if(orderLabel.getStationServiceCode() == 112){
                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "PackageList_cabinettag");
                    } else {
                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "PackageList_posttag");
                    }
                    this.tagSet.add(order);
                }
            }
        }else{
            timeOutTagTv.setVisibility(View.GONE);
            cabinetTagTv.setVisibility(View.GONE);
            setLeftMargin(order_number, 0);
        }

        // Codes 0, 1 and 3 show sending, sent and failed, matching what reSendMessage writes. Code
        // 2 and negative codes hide both views; any other code changes neither view.
        int lastSmsStatus = mDeliveryOrder.getLastSmsStatus();
        // 状态为2或小于0时不显示短信发送信息
        if ((lastSmsStatus != 2) && (lastSmsStatus >= 0)) {
            if (lastSmsStatus == 0) {
                onSmsSending();
            } else if (lastSmsStatus == 1) {
                onSmsSendSuccess();
            } else if (lastSmsStatus == 3) {
                onSmsSendFail();
            }
        } else {
            sms_send_status.setVisibility(View.GONE);
            resend_tv.setVisibility(View.GONE);
        }
    }

    /**
     * The view's params must be LinearLayout params, or the cast throws. They are changed in
     * place.
     */
    private void setLeftMargin(View v,int margin){

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)v.getLayoutParams();
        params.leftMargin = margin;
    }

    /**
     * Sends the showComplaintTag hit with the label once per order for this holder. The last
     * argument is one day in milliseconds: 24*60*60*1000 = 86400000.
     */
    private void setTagTrack(DeliveryOrder order,String label){

        if (!this.posSet.contains(order)) {
            Map<String, String> map = new HashMap<>();
            map.put("tag", label);
            CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "showComplaintTag", map, 24*60*60*1000L);
            this.posSet.add(order);
        }
    }

    /**
     * Without a phone, only the add-phone button shows. With one, the SMS and call actions take
     * its place.
     */
    private void toggleActions(final boolean visible) {
        if (!visible) {
            setVisible(mAddPhone);
            setInvisible(mSendMessageAction);
            setInvisible(mMakePhoneCallAction);
        } else {
            setInvisible(mAddPhone);
            setVisible(mSendMessageAction);
            setVisible(mMakePhoneCallAction);
        }
    }

    private void setVisible(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden actions take up no space in the row.
     */
    private void setInvisible(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Long-clicking always follows enabled. The text state, the half alpha on the action buttons
     * and the hidden checkbox apply only when isNeedShowCategory is true.
     */
    public void setItemEnabled(boolean enabled) {
        mOrderCell.setLongClickable(enabled);
        if (isNeedShowCategory) {
            mReceiverName.setEnabled(enabled);
            mReceiverAddress.setEnabled(enabled);
            itemView.setEnabled(enabled);
            // View.setAlpha exists only from API level 11, so older devices keep full opacity.
            if (Build.VERSION.SDK_INT >= 11) {
                mSendMessageAction.setAlpha(enabled ? 1f : 0.5f);
                mMakePhoneCallAction.setAlpha(enabled ? 1f : 0.5f);
            }
            mCheckState.setVisibility(enabled ? View.VISIBLE : View.GONE);

        }
    }

    /**
     * Zero or a negative count clears the text; a count of 3 shows 已通知3次.
     */
    private void setNotification(int count) {
        if (count <= 0) {
            mNotifyCount.setText("");
        } else {
            mNotifyCount.setText("已通知" + count + "次");
        }
    }

    /**
     * Returns true when SendMessageUtils.checkOrderFailed finds no problem with the bound order.
     * With canAddToBatchSend true, it also flips the checked flag, redraws the icon and broadcasts
     * order_check_state_changed. With false it only validates, which is how sendMessage uses it.
     */
    final boolean checkOrderStatus(boolean canAddToBatchSend) {
        boolean checkOK = false;
        if (!SendMessageUtils.checkOrderFailed(getContext(), mDeliveryOrder)) {
            if (canAddToBatchSend) {
                mDeliveryOrder.setChecked(!mDeliveryOrder.isChecked());
                if (mDeliveryOrder.isChecked()) {
                    mCheckState.setImageResource(R.drawable.cn_icon_checked);
                } else {
                    mCheckState.setImageResource(R.drawable.cn_icon_unchecked);
                }
                notifyCheckStateChanged();
            }
            checkOK = true;
        }
        return checkOK;
    }

    private void notifyCheckStateChanged() {
        Intent intent = new Intent("order_check_state_changed");
        getContext().sendBroadcast(intent);
    }

    /**
     * Broadcasts order_finished with the bound order's id; when no order is bound, the broadcast
     * carries no id.
     */
    final void notifyOrderFinished() {
        Intent intent = new Intent("order_finished");
        if(mDeliveryOrder != null) {
            intent.putExtra("order_id", mDeliveryOrder.getOrderId());
        }
        getContext().sendBroadcast(intent);
    }

    /**
     * Reports under the list or scan page according to entranceType. It shows a toast and stops
     * when no order or phone is bound, and sends only if checkOrderStatus(false) passes.
     */
    final void sendMessage() {
        if(entranceType == TYPE_FROM_ORDER) {
            CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "singleSMS");
        } else {
            CNStatisticHelper.customHit("Page_CNDDeliverSDK_Scan", "singleSMS");
        }
        if(mDeliveryOrder == null || StringUtil.isEmpty(mDeliveryOrder.getReceiverPhone())){
            Toast.makeText(getContext(), R.string.cn_empty_receiver_phone, Toast.LENGTH_SHORT).show();
            return;
        }

        boolean checkOK = checkOrderStatus(false);
        if (checkOK) {
            SendMessageUtils.sendMessage(mContext, mDeliveryOrder);
        }
    }

    /**
     * Asks for confirmation before any request is made; cancelling only dismisses the dialog.
     */
    public void finishOrder(){
        new CustomDialog.Builder(getContext()).setTitle("是否完成订单?").setPositiveButton("完成", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The order_finished broadcast goes out only after the server accepts the finish
                // request.
                confirmToFinishOrder();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create(R.layout.cn_custom_dialog_blue).show();
    }

    /**
     * The order is captured when the request is built, so the success broadcast names the order
     * that was finished even if the row has since been rebound. A failure only shows a toast and
     * changes nothing locally.
     */
    final void confirmToFinishOrder(){

        final DeliveryOrder order = mDeliveryOrder;
        JsonRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_dispatch_order_status_update_response", getTakeMonetParams(), new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject response) {
                Intent intent = new Intent("order_finished");
                if (order != null) {
                    intent.putExtra("order_id", order.getOrderId());
                }
                getContext().sendBroadcast(intent);
            }

            @Override
            public void onResponseFailed(SimpleMsg msg) {
                Toast.makeText(getContext(), "完成订单失败", Toast.LENGTH_SHORT).show();
            }
        });
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    /**
     * Runs while the request is being built, so order_id comes from the same bound order the
     * handler captured. status is always "1", and without a bound order the map has no order_id.
     */
    private TreeMap<String, String> getTakeMonetParams(){
        TreeMap<String, String> hashMap = new TreeMap<String,String>();
        hashMap.put("method", "milavan.yima.dispatch.order.status.update");
        if(mDeliveryOrder != null) {
            hashMap.put("order_id", mDeliveryOrder.getOrderId());
        }
        hashMap.put("status", "1");
        return hashMap;
    }

    /**
     * Reports the statistic first, stops with a toast when no phone is bound, and otherwise opens
     * a view intent on a tel: URI built from the receiver's phone.
     */
    final void makePhoneCall() {
        if(entranceType == TYPE_FROM_ORDER) {
            CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "call");
        } else {
            CNStatisticHelper.customHit("Page_CNDDeliverSDK_Scan", "singleCall");
        }
        if(mDeliveryOrder == null || StringUtil.isEmpty(mDeliveryOrder.getReceiverPhone())){
            Toast.makeText(getContext(), R.string.cn_empty_receiver_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("tel:"
                + mDeliveryOrder.getReceiverPhone()));
        startActivity(intent);
    }

    @Override
    public void onUpdatePhoneSuccess(DeliveryOrder order) {
        mDeliveryOrder.setReceiverPhone(order.getReceiverPhone());
        mDeliveryOrder.setReceiverLabelList(order.receiverLabelList);
        mDeliveryOrder.setCanSendMessage(true);
        toggleActions(true);
        dismissProgressDialog();
        if (mAddPhoneDialog != null) {
            mAddPhoneDialog.dismiss();
        }
    }

    @Override
    public void onUpdatePhoneFailed(String errorMsg) {
        // On failure the add-phone dialog stays open and the presenter's error message is shown as
        // a toast.
        dismissProgressDialog();
        Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * setData does not show the checkbox again; only setItemEnabled(true) does, and only while
     * isNeedShowCategory is true.
     */
    public void hideCheckView() {
        mCheckState.setVisibility(View.GONE);
    }
}
