/*
 * Shows a strip of count tabs and runs the batch-SMS flow behind one of them. After init inflates
 * the layout and binds the views, getSubviewData asks CheckInService for the unsent-message count
 * and the pre-check-in count. Each result handler sets the text and visibility of its own tab and
 * of the first divider, which both tabs share. The unsent count is kept in a field: the
 * confirmation popup shows it, and the batch send reads it and then resets it. A second callback
 * can switch the popup off, and on tech-service stations the message tab shows the remaining SMS
 * capacity and leads to a recharge page instead.
 */
package com.milavan.station.bussiness.orderInfoSubview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.constants.StationConstants;
import com.milavan.station.core.R;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.dialog.StationCommonDialog;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.jsbridge.StationCallback;
import com.milavan.station.common_business.model.CommonCountToWaitData;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.navigation.Nav;
import com.milavan.station.phone.weex.utils.HybridNavigatorUtils;
import com.milavan.wenger_apm.XoneBLM;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A RelativeLayout whose view fields stay null until init(Context) runs, so init must come before
 * getSubviewData and before any tab can be clicked.
 */
public class CheckInSubviewInfoComponent extends RelativeLayout {
    /**
     * Used for toasts, resources and dialogs. Only the two-argument constructor and init assign
     * it, so after the other constructors it is null until init runs.
     */
    private Context mContext;
    private String mInPackagePreList = "";
    private String mDefaultUrl = "https://cdn.example/wireless_station/saas_query_package/1.1.51/package-query.vue.js";
    private TextView mPreCheckInCountTv;

    private TextView mMessageCountTv;

    private TextView mPreSellCountTv;

    public LinearLayout mPreCheckInNumTab;

    public LinearLayout mSendMsgTab;

    public LinearLayout mPreSellNumTab;

    private TextView mDivideOne;

    private TextView mDivideTwo;

    /**
     * The last unsent count taken from a shown result or set by a batch send. It starts at 0, and
     * confirmBatchSendMessage sends nothing while it is 0.
     */
    private int mUnsendMessageCount;

    private TextView mSendMsgTv;

    private ImageView mSendMsgIv;

    private StationCommonDialog mMsgDialog;

    private CheckInService mService;

    /**
     * Set by the second loadUnsendCount callback. While it is true, tapping the message tab toasts
     * mUnsendDisableToast instead of opening the popup.
     */
    private boolean mUnsendDisable = false;

    /**
     * The default text, replaced whenever the server map carries a demotionText value.
     */
    private String mUnsendDisableToast = "统一发短信功能暂时不能使用，请稍后再试。";

    public CheckInSubviewInfoComponent(Context context) {
        super(context);
        // Each constructor builds its own CheckInServiceImpl, and every request from this view
        // goes through that instance.
        mService = new CheckInServiceImpl();
    }
    public CheckInSubviewInfoComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mService = new CheckInServiceImpl();
    }

    public CheckInSubviewInfoComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mService = new CheckInServiceImpl();
    }

    /**
     * Both requests start without waiting for each other. Both result handlers set mDivideOne, so
     * its final visibility depends on which answer arrives last, unless the tech-service branch
     * forces it visible.
     */
    public void getSubviewData() {
        getUnsendMessageCount();
        getPreCheckInCount();
    }

    /**
     * 初始化页面
     */
    public void init(Context context) {
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout as children of this view, so the
        // findViewById calls below search the inflated tree.
        inflater.inflate(R.layout.in_package_subview_layout, this);
        mPreCheckInCountTv =  findViewById(R.id.in_package_precheckin_num_tv);
        mMessageCountTv = findViewById(R.id.in_package_send_msg_count);
        mPreSellCountTv = findViewById(R.id.pre_sell_num_tv);
        mPreCheckInNumTab = findViewById(R.id.pre_checkin_num_tab);
        mSendMsgTab = findViewById(R.id.in_package_send_msg_tab);
        mPreSellNumTab = findViewById(R.id.pre_sell_num_tab);

        mDivideOne = findViewById(R.id.tab_divider_1);
        mDivideTwo = findViewById(R.id.tab_divider_2);

        mSendMsgTv = findViewById(R.id.in_package_send_msg_tv);
        mSendMsgIv = findViewById(R.id.msg_iv);
        // Listeners are attached only after the tab fields are bound, because initListener
        // dereferences them.
        initListener(mContext);

        // The font file must be present in the app's assets under this path. The same typeface is
        // applied to all three count views.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),"fonts/DINAlternateBold.ttf");
        mPreCheckInCountTv.setTypeface(typeface);
        mMessageCountTv.setTypeface(typeface);
        mPreSellCountTv.setTypeface(typeface);
    }

    /**
     * 获取待统一发短信数量
     */
    private void getUnsendMessageCount() {
        // The XoneBLM.i call here is paired with an XoneBLM.o call in each callback, which carries
        // either the success code or FAILED.
        XoneBLM.i("PACKAGE_CHECK_IN", "GET_UNSEND_COUNT");
        mService.loadUnsendCount(new StationCallback<CommonCountToWaitData>() {
            @Override
            public void onSuccess(CommonCountToWaitData result) {
                onTotalCountLoad(result);
                XoneBLM.o("PACKAGE_CHECK_IN", "GET_UNSEND_COUNT", "", "",
                        "NODE_EVENT_SUCCESS_CODE", null);
            }

            @Override
            public void onFail(String code, String message) {
                // A null or blank server message is replaced by the fixed fallback text. The view
                // is then reset as if the server had said to hide the tab.
                ToastUtil.show(mContext, !StringUtil.isNotBlank(message) ? "服务出错了，请稍后再试" : message);
                onTotalCountLoad(null);
                XoneBLM.o("PACKAGE_CHECK_IN", "GET_UNSEND_COUNT", "", "", "FAILED", null);
            }
        }, new StationCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                if (result != null && !result.isEmpty()) {
                    // Only a value equal to the String "true" sets the flag. Any other value,
                    // including a missing key, clears it.
                    mUnsendDisable = "true".equals(result.get("needDemotion"));
                    // When demotionText is absent, the previously stored toast text is kept.
                    if (result.get("demotionText") != null) {
                        mUnsendDisableToast = String.valueOf(result.get("demotionText"));
                    }
                } else {
                    // A null or empty map re-enables the popup.
                    mUnsendDisable = false;
                }
            }

            // A failure leaves mUnsendDisable and its toast text as they were.
            @Override
            public void onFail(String code, String message) {
            }
        });
    }

    private void getPreSellCount() {
        mService.loadPreSellCount(new StationCallback<CommonCountToWaitData>() {
            @Override
            public void onSuccess(CommonCountToWaitData result) {
                onRequestPreSellListNum(result);
            }

            @Override
            public void onFail(String code, String message) {
                ToastUtil.show(mContext, !StringUtil.isNotBlank(message) ? "服务出错了，请稍后再试" : message);
                onRequestPreSellListNum(null);
            }
        });
    }

    private void getPreCheckInCount() {
        XoneBLM.i("PACKAGE_CHECK_IN", "GET_PRE_CHECK_COUNT");
        mService.loadPreCheckInCount(new StationCallback<CommonCountToWaitData>() {
            @Override
            public void onSuccess(CommonCountToWaitData result) {
                onRequestCheckInListNum(result);
                XoneBLM.o("PACKAGE_CHECK_IN", "GET_PRE_CHECK_COUNT", "", "",
                        "NODE_EVENT_SUCCESS_CODE", null);
            }

            @Override
            public void onFail(String code, String message) {
                ToastUtil.show(mContext, !StringUtil.isNotBlank(message) ? "服务出错了，请稍后再试" : message);
                onRequestCheckInListNum(null);
                XoneBLM.o("PACKAGE_CHECK_IN", "GET_PRE_CHECK_COUNT", "", "", "FAILED", null);
            }
        });
    }

    /**
     * 设置页面初始化监听
     */
    private void initListener(final Context context) {
        // This handler opens the confirmation popup. For tech-service stations, onTotalCountLoad
        // later replaces it.
        mSendMsgTab.setOnClickListener((v) -> {
            showPopwindow();
        });


        mPreCheckInNumTab.setOnClickListener((v) -> {
            onNavToPreCheckInActivity(context);
        });
    }


    /**
     * 待发送短信合计数量
     */
    @SuppressLint("ResourceAsColor")
    private void onTotalCountLoad(CommonCountToWaitData result) {
        // A null result (the request failed) and a result with isShow false both hide the count,
        // the tab and the first divider. Only the isShow path updates mUnsendMessageCount;
        // otherwise the field keeps its earlier value.
        if (result != null) {
            if (result.isShow()){
                int totalNumValue = result.getCount();
                mUnsendMessageCount = totalNumValue;
                mMessageCountTv.setText(String.valueOf(totalNumValue));
                mMessageCountTv.setVisibility(VISIBLE);
                mSendMsgTab.setVisibility(VISIBLE);
            }else {
                mMessageCountTv.setText("0");
                mMessageCountTv.setVisibility(GONE);
                mSendMsgTab.setVisibility(GONE);
                mDivideOne.setVisibility(GONE);
            }
            // The station-type check runs after the visibility step, so it can override a hidden
            // tab. For tech-service stations the tab, count and divider become visible even when
            // isShow is false. The count then shows capacity rather than unsent messages:
            // getSmsAvailableCapacity 120 gives "120次", while mUnsendMessageCount is left
            // untouched.
            StationInfoData stationInfoData = MilavanRuntime.getInstance().getStationInfo();
            if (stationInfoData != null && stationInfoData.getStationType() != null
                    && StationConstants.STATION_TYPE_TECH_SERVICE.equals(stationInfoData.getStationType())) {
                mDivideOne.setVisibility(VISIBLE);
                mMessageCountTv.setVisibility(VISIBLE);
                mSendMsgTab.setVisibility(VISIBLE);
                mMessageCountTv.setText(String.valueOf(result.getSmsAvailableCapacity()) + "次");
                mSendMsgTv.setText("技术服务剩余");
                // When tips are flagged, the count turns to the warning colour and the icon
                // appears. Phones get a dialog with the tips text and the recharge link; other
                // devices only get the tips text as a toast.
                if (result.isShowTips()) {
                    mSendMsgIv.setVisibility(VISIBLE);
                    mMessageCountTv.setTextColor(mContext.getResources().getColor(R.color.warning_1_1));
                    if (MilavanRuntime.getInstance().isPhone()) {
                        // The dialog is rebuilt on each call with the current message and URL.
                        makeRechargeDialog(result.getTipsContent(), result.getLinkUrl());
                    } else {
                        ToastUtil.show(mContext, result.getTipsContent());
                    }
                } else {
                    mSendMsgIv.setVisibility(GONE);
                    mMessageCountTv.setTextColor(mContext.getResources().getColor(R.color.brand_1_1));
                }
                // Replaces the listener set in initListener, so on these stations the tab never
                // opens the batch-send popup. On phones a tap opens the link, which
                // onNavToMsgRecharge ignores when empty; elsewhere it shows a string resource.
                mSendMsgTab.setOnClickListener(v -> {
                    if (MilavanRuntime.getInstance().isPhone()) {
                        onNavToMsgRecharge(result.getLinkUrl());
                    } else {
                        ToastUtil.show(mContext, mContext.getResources().getString(R.string.msg_capacity_warning_toast_text_context));
                    }
                });
            }
        } else {
            mMessageCountTv.setText("0");
            mMessageCountTv.setVisibility(GONE);
            mSendMsgTab.setVisibility(GONE);
            mDivideOne.setVisibility(GONE);
        }

    }

    /**
     * Works like onTotalCountLoad, but for the pre-check-in tab. The tab is visible only when the
     * result exists and isShow is true; for example, count 3 shows "3". Otherwise it is hidden
     * with text "0". It also shows or hides mDivideOne, which the message tab uses too.
     */
    private void onRequestCheckInListNum(CommonCountToWaitData result) {
        if (result != null){
            if (result.isShow()){

                mPreCheckInCountTv.setText(String.valueOf(result.getCount()));
                mPreCheckInCountTv.setVisibility(VISIBLE);
                mPreCheckInNumTab.setVisibility(VISIBLE);
                mDivideOne.setVisibility(VISIBLE);
            }else {
                mPreCheckInCountTv.setText("0");
                mPreCheckInCountTv.setVisibility(GONE);
                mPreCheckInNumTab.setVisibility(GONE);
                mDivideOne.setVisibility(GONE);
            }
        }else {
            mPreCheckInCountTv.setText("0");
            mPreCheckInCountTv.setVisibility(GONE);
            mPreCheckInNumTab.setVisibility(GONE);
            mDivideOne.setVisibility(GONE);
        }

    }

    /**
     * Same show/hide rule for the pre-sell tab. It toggles only mDivideTwo and never touches the
     * first divider.
     */
    private void onRequestPreSellListNum(CommonCountToWaitData result) {
        if (result != null){
            if (result.isShow()){

                mPreSellCountTv.setText(String.valueOf(result.getCount()));
                mPreSellCountTv.setVisibility(VISIBLE);
                mPreSellNumTab.setVisibility(VISIBLE);
                mDivideTwo.setVisibility(VISIBLE);
            }else {
                mPreSellCountTv.setText("0");
                mPreSellCountTv.setVisibility(GONE);
                mPreSellNumTab.setVisibility(GONE);
                mDivideTwo.setVisibility(GONE);
            }
        }else {
            mPreSellCountTv.setText("0");
            mPreSellCountTv.setVisibility(GONE);
            mPreSellNumTab.setVisibility(GONE);
            mDivideTwo.setVisibility(GONE);
        }

    }

    /**
     * Called with 0 after a successful batch send. Both the field and the tab text are set to the
     * new count, so another send attempt is skipped until a fresh count is loaded.
     */
    public void onBatchSendMessageSuccess(int result) {
        ToastUtil.show(mContext, this.getResources().getString(R.string.batch_send_message_success));
        mUnsendMessageCount = result;
        setValue(mUnsendMessageCount, mMessageCountTv,"待发短信");
    }

    public void onBatchSendMessaheFail() {
        ToastUtil.show(mContext, this.getResources().getString(R.string.batch_send_message_fail));
    }

    private StringBuilder mTempStringBuilder;
    private String mTempCountString;
    private SpannableString mSpan;

    /**
     * Converts count to text by string concatenation and writes it to view.
     */
    private void setValue(int count, TextView view,String text) {
        view.setText(count+"");
    }

    /**
     * 点击统一发短信，弹出pop询问一次发送
     */
    private void showPopwindow() {

        XoneBLM.at("PACKAGE_CHECK_IN", "HIT_UNSEND_MSG", "NODE_EVENT_SUCCESS_CODE", null);

        // The disable check comes first, so nothing is inflated or shown while sending is switched
        // off.
        if (mUnsendDisable) {
            ToastUtil.show(mContext, mUnsendDisableToast);
            return;
        }

        // getContext() must be an Activity, or this cast throws. The popup is anchored to the
        // first child of the activity's content view.
        View contentView = ((ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content)).getChildAt(0);
        View popupView = View.inflate(mContext, R.layout.st_community_warehouse_popwindow, null);
        Button sendButton = (Button) popupView.findViewById(R.id.st_community_warehouse_popwindow_send);
        Button cannelButton = (Button) popupView.findViewById(R.id.st_community_warehouse_popwindow_cannel);
        // The button label is built from mUnsendMessageCount as last loaded; a count of 5 reads
        // "统一发送短信(共5条)".
        sendButton.setText("统一发送短信(共" + mUnsendMessageCount + "条)");
        // 获取屏幕的宽高
        int windowWidth = this.getResources().getDisplayMetrics().widthPixels;
        // The popup is sized to the full display width and height taken from the resources'
        // display metrics.
        int windowHeight = this.getResources().getDisplayMetrics().heightPixels;
        // 创建popuwindow对象
        PopupWindow window = new PopupWindow(popupView, windowWidth, windowHeight);
        // 获取焦点
        window.setFocusable(true);
        // 设置外部不可触摸
        window.setOutsideTouchable(false);


        // One listener serves both buttons and picks its action by view id. Send starts the
        // request and closes the popup right away; the result arrives later as a toast.
        OnClickListener listener = (view) -> {
            int i = view.getId();
            if (i == R.id.st_community_warehouse_popwindow_send) {
                confirmBatchSendMessage();
                window.dismiss();

            } else if (i == R.id.st_community_warehouse_popwindow_cannel) {
                window.dismiss();
            }
        };
        sendButton.setOnClickListener(listener);
        cannelButton.setOnClickListener(listener);

        // 此部分设置背景阴影色,
        ColorDrawable cd = new ColorDrawable(0x03000000);
        window.setBackgroundDrawable(cd);
        window.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    private void confirmBatchSendMessage() {
        // A count of 0 or less sends nothing and shows no message, although the popup has already
        // closed.
        if (mUnsendMessageCount > 0) {
            XoneBLM.i("PACKAGE_CHECK_IN", "SEND_MSG");
            mService.sendBatchMessage(new StationCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    if (result) {
                        // A true result resets the count to 0 through onBatchSendMessageSuccess. A
                        // false result and onFail both take the failure-toast path.
                        onBatchSendMessageSuccess(0);
                        XoneBLM.o("PACKAGE_CHECK_IN", "SEND_MSG", "", "",
                                "NODE_EVENT_SUCCESS_CODE", null);
                    } else {
                        onBatchSendMessaheFail();
                        XoneBLM.o("PACKAGE_CHECK_IN", "SEND_MSG", "", "", "FAILED", null);
                    }
                }

                @Override
                public void onFail(String code, String message) {
                    onBatchSendMessaheFail();
                    XoneBLM.o("PACKAGE_CHECK_IN", "SEND_MSG", "", "", "FAILED", null);
                }
            });
        }
    }

    private void makeRechargeDialog(String message, String url) {
        // Any dialog this view still holds is dismissed and dropped before a new one is built, so
        // repeated loads with tips leave at most one of its dialogs on screen.
        if (mMsgDialog != null) {
            mMsgDialog.dismiss();
            mMsgDialog = null;
        }
        if (mMsgDialog == null) {
            List<BeanButton> list = new ArrayList<>();
            list.add(new BeanButton(mContext.getResources().getString(R.string.recharge)));
            list.add(new BeanButton(mContext.getResources().getString(R.string.basic_station_usertag_toast_confirm_button)));

            mMsgDialog = new StationCommonDialog.Builder(mContext)
                    .setTitle(R.string.msg_capacity_warning_dialog_text_title)
                    .setMessage(message)
                    .setButtons(list)
                    .setButtonClickListener((dialog, button) -> {
                        dialog.dismiss();

                        // The pressed button is identified by comparing its name with the recharge
                        // string. Only that button navigates; the confirm button just closes the
                        // dialog.
                        if (button.name.equals(mContext.getResources().getString(R.string.recharge))) {
                            onNavToMsgRecharge(url);
                        }

                    })
                    .create();
        }
        mMsgDialog.show();
    }

    /**
     * 点击短信剩余
     */
    private void onNavToMsgRecharge(String url) {
        // A null or empty URL does nothing, which covers results that have no link.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The navigator receives the URL inside a JSON string of the form {"url": ...}, with an
        // empty string as its last argument.
        JSONObject object = new JSONObject();
        object.put("url", url);
        HybridNavigatorUtils.getInstance().openUrl(mContext, object.toJSONString(), "");
    }

    private void onNavToPreCheckInActivity(Context context) {
        // The tap event is recorded before navigating to a fixed in-app URI through Nav, using the
        // context captured in initListener.
        XoneBLM.at("PACKAGE_CHECK_IN", "HIT_PRE_CHECK_IN", "NODE_EVENT_SUCCESS_CODE", null);
        Nav.from(context).toUri("http://milavan.com/cm_pre_activity");
    }


}
