/*
 * Shows one order's details: pay state, amounts, reward, times, carrier and mail number, address
 * and punishment rows. It also lets the user print a mail label over Bluetooth. Once the activity
 * exists, onActivityCreated looks up every view and then fills them from the "order" argument and
 * a JSON punishment list; updateData runs the same fill steps again with new data. Printing goes
 * through the presenter handed in by setPresenter: a tap either prints at once or connects first,
 * and onConnectSuccess then prints. A print success or failure puts the button's listener back,
 * showPrintButton supplies the mail and first enables the button, and onPause stops the presenter.
 */
package com.milavan.sdk.taking.orderdetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.common.Config;
import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.model.OrderDetail;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.widget.OrderAddressItemView;
import com.milavan.sdk.user.bluetooth.BluetoothPrintContract;
import com.milavan.sdk.user.bluetooth.BluetoothPrintPresenter;
import com.milavan.sdk.user.bluetooth.DigitalMail;
import com.milavan.sdk.user.profile.fragment.UserWebUrls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailFragment extends BaseFragment implements BluetoothPrintContract.View {
    private TextView mRealIncome;
    private TextView mSendPrice;
    private TextView mReward;
    private TextView mRewardDesc;
    private TextView mRewardForWriteHelpDesc;
    private TextView mRewardForWriteHelp;
    private TextView mAddedPrice;
    private TextView mTakePackageTime;
    private TextView mApplyOrderTime;
    private TextView mTotalCostTimeHour;
    private TextView mTotalCostTimeMinute;
    private TextView mCpAndMailNo;
    private TextView mPayStatusTitle;
    private TextView mOrderId;
    private TextView mPrint;
    private View mPayedInfoView;
    private View mUnpayHint;
    private OrderAddressItemView mOrderAddressItemView;
    private LinearLayout mPunishLayout;
    /**
     * Order read from the "order" argument; updateData passes its order straight to initData and
     * leaves this field unchanged.
     */
    private Order mOrderInfo;
    /**
     * Filled only by setPresenter and used by the print click, onConnectSuccess and onPause, so it
     * must be set before any of those run.
     */
    private BluetoothPrintContract.Presenter mPresenter;
    /**
     * Mail set by showPrintButton and turned into a fresh print model each time a print starts.
     */
    private DigitalMail mDigitalMail;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Wrapper parsed from the "params_punish" JSON argument.
     */
    private OrderDetail.PunishListWrapper mPunishWrapper;
    /** The punishment rows added by updatePunishHistory, taken out again before a new list. */
    private final List<View> mPunishRows = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cn_order_detail_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up before the arguments are read because initData writes straight into
        // them.
        initView();
        parseArguments();
    }

    private void parseArguments() {
        Bundle arg = getArguments();
        if (arg != null) {
            try {
                if (arg.containsKey("order")) {
                    mOrderInfo = arg.getParcelable("order");
                    // The punishment list arrives as a JSON string and is parsed by fastjson into
                    // the wrapper type.
                    mPunishWrapper = JSON.parseObject(arg.getString("params_punish"), OrderDetail.PunishListWrapper.class);
                    initData(mOrderInfo);
                    if (mPunishWrapper != null) {
                        updatePunishHistory(mPunishWrapper.punishList);
                    }
                }
            } catch (Exception ex) {
                // Any exception while reading or showing the arguments prints the stack trace and
                // closes the host activity, if the fragment is still attached.
                ex.printStackTrace();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    }

    private void initView() {
        mRealIncome = (TextView) getView().findViewById(R.id.cn_order_detail_fragment_income_price);
        mSendPrice = (TextView) getView().findViewById(R.id.cn_order_detail_fragment_send_price);
        mReward = (TextView) getView().findViewById(R.id.cn_order_detail_fragment_reward);
        mRewardDesc = (TextView) getView().findViewById(R.id.cn_order_detail_fragment_reward_desc);
        mRewardForWriteHelpDesc = (TextView) getView().findViewById(R.id.cn_order_detail_fragment_reward_write_help_desc);
        mRewardForWriteHelp = (TextView) getView().findViewById(R.id.cn_order_detail_fragment_reward_write_help);
        mAddedPrice = (TextView) getView().findViewById(R.id.cn_order_detail_fragment_added_price);
        mTakePackageTime = (TextView) getView().findViewById(R.id.cn_order_detail_fragment_take_package_time);
        mApplyOrderTime = (TextView) getView().findViewById(R.id.cn_order_detail_fragment_apply_order_time);
        mTotalCostTimeHour = (TextView) getView().findViewById(R.id.cn_order_detail_fragment_cost_time_hour);
        mTotalCostTimeMinute = (TextView) getView().findViewById(R.id.cn_order_detail_fragment_cost_time_minute);
        mCpAndMailNo = (TextView) getView().findViewById(R.id.cn_order_detail_fragment_cp_and_mailno);

        mOrderId = (TextView) getView().findViewById(R.id.cn_order_detail_fragment_id);
        mOrderAddressItemView = (OrderAddressItemView) getView().findViewById(R.id.cn_order_detail_fragment_address_info_view);

        mPayStatusTitle = (TextView) getView().findViewById(R.id.cn_order_detail_fragment_unpayed_title);
        mUnpayHint = getView().findViewById(R.id.cn_order_detail_fragment_unpayed_hint);
        mPayedInfoView = getView().findViewById(R.id.cn_order_detail_fragment_payed_info);

        mPrint = (TextView) getView().findViewById(R.id.print_tv);
        mPunishLayout = (LinearLayout) getView().findViewById(R.id.cn_view_punish_history_layout);
        getView().findViewById(R.id.cn_rule_punish).setOnClickListener(onPunishRuleClick());
        // The presenter receives this view; the instance is not kept here, and mPresenter is
        // filled only through setPresenter.
        new BluetoothPrintPresenter(this);
    }

    private void initData(Order orderInfo) {
        if (orderInfo != null) {
            //判断是否支付
            boolean unpayed = orderInfo.getPayState() == 0;
            mUnpayHint.setVisibility(unpayed ? View.VISIBLE : View.GONE);
            mPayedInfoView.setVisibility(unpayed ? View.GONE : View.VISIBLE);
            //填充各种金额信息
            mRealIncome.setText("");
            if (unpayed) {
                mPayStatusTitle.setText("用户尚未支付");
            } else {
                // Amounts are shown to two decimals with a yuan suffix, e.g. 12.5 becomes
                // "12.50元"; zero or a negative amount hides the whole row.
                if (orderInfo.getRealPrice() > 0) {
                    mSendPrice.setText(String.format("%.2f元", orderInfo.getRealPrice()));
                } else {
                    getView().findViewById(R.id.cn_order_detail_fragment_send_price_layout).setVisibility(View.GONE);
                }
                if (orderInfo.getAddedPrice() > 0) {
                    mAddedPrice.setText(String.format("%.2f元", orderInfo.getAddedPrice()));
                } else {
                    getView().findViewById(R.id.cn_order_detail_fragment_added_price_layout).setVisibility(View.GONE);
                }
                //判断奖励信息
                if (orderInfo.getShowReward() != null && orderInfo.getShowReward()) {
                    if (!TextUtils.isEmpty(orderInfo.getRewardDesc())) {
                        String validateStatusDesc = orderInfo.getRewardDesc();
                        String statusDescString = orderInfo.getValidateStatusDesc();
                        // A server status description takes priority; otherwise codes "0", "1" and
                        // "2" append the invalid, pending and valid labels, and any other code
                        // appends nothing. E.g. desc "A" with code "2" gives "A(有效订单)".
                        if (!StringUtil.isEmpty(statusDescString)) {
                            validateStatusDesc += ("(" + statusDescString + ")");
                        } else if ("0".equals(orderInfo.getValidateStatusCode())) {
                            validateStatusDesc += "(无效订单)";
                        } else if ("1".equals(orderInfo.getValidateStatusCode())) {
                            validateStatusDesc += "(判定中)";
                        } else if ("2".equals(orderInfo.getValidateStatusCode())) {
                            validateStatusDesc += "(有效订单)";
                        }
                        mRewardDesc.setText(validateStatusDesc);
                    }

                    // Code "0" forces a zero reward even when the reward is positive; otherwise
                    // 3.5 shows as "3.50裹米" and zero or less shows the no-reward text.
                    if ("0".equals(orderInfo.getValidateStatusCode())) {
                        mReward.setText("0裹米");
                    } else if (orderInfo.getReward() > 0) {
                        mReward.setText(String.format("%.2f裹米", orderInfo.getReward()));
                    } else {
                        mReward.setText("此单无奖励");
                    }
                } else {
                    getView().findViewById(R.id.cn_order_detail_fragment_reward_price_layout).setVisibility(View.GONE);
                }
                //按支付状态显示实际收入或现金支付提示
                if (orderInfo.getPayState() == 1) {
                    mRealIncome.setText(String.format("%.2f", orderInfo.getRealIncome()));
                    mPayStatusTitle.setText("元");
                } else if (orderInfo.getPayState() == 2) {
                    mPayStatusTitle.setText("用户已现金支付");
                }
            }
            //填充取件及配送时间信息
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            if (orderInfo.getTakePackageTime() != null) {
                mTakePackageTime.setText(sdf.format(orderInfo.getTakePackageTime()));
            }
            if (orderInfo.getApplyOrderTime() != null) {
                mApplyOrderTime.setText(sdf.format(orderInfo.getApplyOrderTime()));
            }
            if (orderInfo.getApplyOrderTime() != null && orderInfo.getTakePackageTime() != null) {
                //两个时间都有时才显示
                long costTime = (orderInfo.getTakePackageTime().getTime() - orderInfo.getApplyOrderTime().getTime()) / 1000 / 60;
                long costHour = costTime / 60;
                long costMinutes = costTime % 60;
                // A zero remainder is shown as one minute, so exactly 60 minutes displays 1 hour 1
                // minute. A take time 5 minutes before the apply time gives 0 hours and -5
                // minutes, so neither field is set.
                if (costMinutes == 0) {
                    costMinutes = 1;
                }
                if (costHour > 0) {
                    mTotalCostTimeHour.setText(String.valueOf(costHour));
                    // The hour label is made visible only when there is at least one full hour.
                    getView().findViewById(R.id.cn_order_detail_fragment_cost_time_hour_desc).setVisibility(View.VISIBLE);
                }
                if (costMinutes > 0) {
                    mTotalCostTimeMinute.setText(String.valueOf(costMinutes));
                }
            }
            StringBuilder sb = new StringBuilder();
            // The carrier name comes first; a non-empty mail number adds a full-width colon and
            // the number, e.g. "A：123".
            sb.append(orderInfo.getPackageCpName());
            if (!TextUtils.isEmpty(orderInfo.getPackageMailNo())) {
                sb.append("：");
                sb.append(orderInfo.getPackageMailNo());
            }
            mCpAndMailNo.setText(sb.toString());
            //填充订单信息
            mOrderId.setText(String.format("订单编号：%s", orderInfo.getOrderId()));
            mOrderAddressItemView.showUserInfo(true);
            mOrderAddressItemView.showSource(true);
            mOrderAddressItemView.setValue(orderInfo, true, true);
        }
    }

    @Override
    public void initState() {
        // The not-connected toast appears only when Config enables Bluetooth printing.
        if(Config.bluetoothPrintEnable()){
            Toast.makeText(getActivity(), R.string.cn_print_no_connect, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onConnectSuccess() {
        // Reached after the click chose to connect because printing was not yet possible; the mail
        // comes from showPrintButton.
        mPresenter.print(mDigitalMail.toPrintModel());
    }

    @Override
    public void onPrinting() {

    }

    @Override
    public void onPrintSuccess() {
        // Re-attaches the listener the click removed, so the button can start another print.
        mPrint.setOnClickListener(clickListener);
        mPrint.setText(R.string.cn_print);
    }

    @Override
    public void onPrintFailed(String msg) {
        Toast.makeText(getActivity(), R.string.cn_print_fail_tip, Toast.LENGTH_SHORT).show();
        mPrint.setOnClickListener(clickListener);
        // Both the listener and the enabled state are restored so the user can retry.
        mPrint.setEnabled(true);
        mPrint.setText(R.string.cn_print_again);
    }

    @Override
    public void hidePrintFailedTip() {

    }

    @Override
    public void onCurrentDeviceIsNotPrinter() {

    }

    @Override
    public void hideCurrentDeviceIsNotPrinterTip() {

    }

    @Override
    public void setCurrentDeviceName(String serviceName) {

    }

    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Removing the listener ignores further taps until a success or failure callback
            // attaches it again.
            mPrint.setOnClickListener(null);
            mPrint.setText(R.string.cn_printing);
            // Prints at once only when the presenter reports it can print and a mail is set;
            // otherwise it connects, and onConnectSuccess prints.
            if(mPresenter.isCanPrint()&&mDigitalMail!=null) {
                mPresenter.print(mDigitalMail.toPrintModel());
            }else{
                mPresenter.connect();
            }
        }
    };

    @Override
    public void setPresenter(BluetoothPrintContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the presenter whenever the fragment leaves the foreground.
        mPresenter.stop();
    }

    public void showPrintButton(DigitalMail mDigitalMail) {
        mPrint.setVisibility(View.VISIBLE);
        // The parameter shares the field's name, so "this." is what stores it.
        this.mDigitalMail=mDigitalMail;
        mPrint.setOnClickListener(clickListener);
    }

    /**
     * A null list hides the section. An empty list shows it with no rows. The rows of an earlier
     * call are removed first, so each updateData call shows the list once.
     */
    private void updatePunishHistory(List<OrderDetail.PunishListWrapper.PunishHistory> punishList) {
        for (View row : mPunishRows) {
            mPunishLayout.removeView(row);
        }
        mPunishRows.clear();
        // The layout's own last child, if it has any, stays below the rows.
        int footer = Math.min(1, mPunishLayout.getChildCount());
        if (punishList != null) {
            mPunishLayout.setVisibility(View.VISIBLE);
            for (OrderDetail.PunishListWrapper.PunishHistory punishHistory : punishList) {
                PunishHistoryViewHolder punishHistoryViewHolder = new PunishHistoryViewHolder(getContext());
                punishHistoryViewHolder.bindData(punishHistory);
                int length = mPunishLayout.getChildCount();
                // Inserts before the layout's last child so that child stays at the bottom. In an
                // empty layout each row is appended, keeping the list's order.
                mPunishLayout.addView(punishHistoryViewHolder.getView(), length - footer);
                mPunishRows.add(punishHistoryViewHolder.getView());
            }
        } else {
            mPunishLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each call builds a new listener that opens the punishment rule page from
     * UserWebUrls.punish() in a web view.
     */
    public View.OnClickListener onPunishRuleClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WVNavhelper.gotoWVWebView(getContext(), UserWebUrls.punish());
            }
        };
    }

    /**
     * A null wrapper keeps the current rows and visibility; a wrapper with a null list hides the
     * section.
     */
    public void updateData(Order orderInfo, OrderDetail.PunishListWrapper punishListWrapper) {
        initData(orderInfo);
        if (punishListWrapper != null) {
            updatePunishHistory(punishListWrapper.punishList);
        }
    }
}
