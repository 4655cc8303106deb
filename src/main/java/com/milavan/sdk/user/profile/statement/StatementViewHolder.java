/*
 * Binds one account statement to a list row with three amount groups (send, reward and take), plus
 * a time, a mail number, a secondary description and an arrow. setStatement first shows the send
 * group, with the order reward when one exists. Each recognised type code then switches groups,
 * and the method finally fills in the time and the mail number. setupStatementOnClickListener asks
 * the navigation router whether an order-detail page exists before making the row clickable, and
 * the arrow follows that choice. The views are bound by setupViews in the three-argument
 * constructor, which must have run before setStatement is called.
 */
package com.milavan.sdk.user.profile.statement;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.AccountStatement;
import com.milavan.sdk.user.entity.OrderReward;

import java.text.SimpleDateFormat;

public class StatementViewHolder extends BaseViewHolder {

    private TextView sendMoney;
    private TextView sendMoneyNum;
    private ImageView sendMoneyImage;

    private TextView rewardMoney;
    private TextView rewardMoneyNum;
    private View rewardMoneyImage;

    private TextView takeMoney;
    private TextView takeMoneyNum;
    private View takeMoneyImage;

    private TextView time;
    private TextView moneyDesc;
    private TextView mailNumber;
    private View arrow;

    /**
     * Type codes compared against statement.getType(). equals is called on the constant, so a null
     * type matches none of them and the row keeps the default send layout.
     */
    private static String STATEMENT_TYPE_ORDER = "ORDER";
    private static String STATEMENT_TYPE_CASH = "CASH";
    private static String STATEMENT_TYPE_REWARD = "OTHER_REWARD";
    private static String STATEMENT_TYPE_FACE_PAY = "FACE_PAY";
    private static String STATEMENT_TYPE_DELIVERY_SERVICE_FEE = "DELIVERY_SERVICE_FEE";

    public StatementViewHolder(View view) {
        super(view);
    }

    /**
     * Binds every view field through setupViews, and setStatement and all the show and hide
     * helpers rely on those fields.
     */
    public StatementViewHolder(Context context, ViewGroup parent, int res) {
        super(context, parent, res);
        setupViews();
    }

    /**
     * Each group is reset on every call, so a reused row never keeps groups shown for a previous
     * statement. An unrecognised type keeps the default: the send group, plus the reward group
     * when an order reward exists.
     */
    public void setStatement(AccountStatement statement) {
        String type = statement.getType();
        hideRewardMoneyView();
        hideTakeMoneyView();
        showSendMoneyView(statement);
        if (statement.getOrderReward() != null) {
            showOrderRewardMoneyView(statement.getOrderReward());
        }

        setupStatementOnClickListener(itemView, statement);
        sendMoneyImage.setImageResource(R.drawable.cn_icon_send_money);

        // CASH swaps to the take group. hideSendMoneyView also hides moneyDesc, which
        // showTakeMoneyView shows again only for some coin and cash values.
        if (STATEMENT_TYPE_CASH.equals(type)) {
            hideRewardMoneyView();
            hideSendMoneyView();
            showTakeMoneyView(statement);
        }
        if (STATEMENT_TYPE_ORDER.equals(type)) {
            hideRewardMoneyView();
            hideTakeMoneyView();
            showSendMoneyView(statement);
            if (statement.getOrderReward() != null) {
                showOrderRewardMoneyView(statement.getOrderReward());
            }
        }
        // The icon is chosen here for every type: the service-fee icon for DELIVERY_SERVICE_FEE
        // and the send-money icon otherwise, which also resets the icon of a reused row.
        if (STATEMENT_TYPE_DELIVERY_SERVICE_FEE.equals(type)) {
            hideRewardMoneyView();
            hideTakeMoneyView();
            showSendMoneyView(statement);
            if (statement.getOrderReward() != null) {
                showOrderRewardMoneyView(statement.getOrderReward());
            }
            sendMoneyImage.setImageResource(R.drawable.cn_ic_service_fee);
        } else {
            sendMoneyImage.setImageResource(R.drawable.cn_icon_send_money);
        }
        // OTHER_REWARD puts the statement's own description and basic income into the reward
        // group, not the order reward, and labels moneyDesc with the coin string.
        if (STATEMENT_TYPE_REWARD.equals(type)) {
            hideSendMoneyView();
            hideTakeMoneyView();
            showRewardMoneyView(statement);
        }
        if (STATEMENT_TYPE_FACE_PAY.equals(type)) {
            hideRewardMoneyView();
            hideTakeMoneyView();
            showSendMoneyView(statement);
            if (statement.getOrderReward() != null) {
                showOrderRewardMoneyView(statement.getOrderReward());
            }
        }

        // Formatted to minute precision in the device's default locale and time zone. A null time
        // clears the text instead of leaving the previous row's value.
        if (statement.getOccurTime() != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            time.setText(sdf.format(statement.getOccurTime()));
        } else {
            time.setText("");
        }

        // The mail number is shown after a fixed label and a null clears the field. An empty
        // string still produces the label on its own.
        if (statement.getMailNo() != null) {
            mailNumber.setText(String.format("运单号 %s", statement.getMailNo()));
        } else {
            mailNumber.setText("");
        }
    }

    /**
     * Every outcome either installs a listener or clears one, so clickability and the arrow always
     * agree. Rows without an order id, or whose target page the router cannot resolve, are left
     * unclickable with the arrow hidden but still taking up space (INVISIBLE, not GONE).
     */
    private void setupStatementOnClickListener(View itemView, AccountStatement statement) {
        final String orderId = statement.getOrderId();
        final String mailNo = statement.getMailNo();
        if (orderId == null || orderId.isEmpty()) {
            itemView.setOnClickListener(null);
            arrow.setVisibility(View.INVISIBLE);
            return;
        }

        if (STATEMENT_TYPE_DELIVERY_SERVICE_FEE.equals(statement.getType())) {
            // hasTarget is asked on a navigation that is never started. It only probes whether the
            // route exists before the row is made clickable.
            if (Phoenix.navigation().navigate(getContext(), "delivery_order_detail").hasTarget()) {
                arrow.setVisibility(View.VISIBLE);
            } else {
                itemView.setOnClickListener(null);
                arrow.setVisibility(View.INVISIBLE);
                return;
            }
            // The bundle is built once per bind and captured by the listener, so a tap uses the
            // values of the statement bound at that time.
            final Bundle bundle = new Bundle();
            bundle.putString("order_id", orderId);
            bundle.putString("extra_mail_no", mailNo);
            bundle.putBoolean("extra_turn_to_origin_page", true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Phoenix.navigation().navigate(getContext(), "delivery_order_detail")
                            .thenExtra()
                            .putExtras(bundle)
                            .start();
                }
            });
        } else {
            if (Phoenix.navigation().navigate(getContext(), "taking_order_detail").hasTarget()) {
                arrow.setVisibility(View.VISIBLE);

            } else {
                itemView.setOnClickListener(null);
                arrow.setVisibility(View.INVISIBLE);
                return;
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Types other than the service fee pass only the order id, as a query
                    // parameter, and no bundle of extras.
                    Phoenix.navigation().navigate(getContext(), "taking_order_detail")
                            .appendQueryParameter("order_id", orderId)
                            .start();
                }
            });
        }
    }

    private void setupViews() {
        sendMoney = (TextView) findViewById(R.id.send_money);
        sendMoneyNum = (TextView) findViewById(R.id.send_money_num);
        sendMoneyImage = (ImageView) findViewById(R.id.send_money_img);

        rewardMoney = (TextView) findViewById(R.id.reward_money);
        rewardMoneyNum = (TextView) findViewById(R.id.reward_money_num);
        rewardMoneyImage = findViewById(R.id.reward_money_img);

        takeMoney = (TextView) findViewById(R.id.take_money);
        takeMoneyNum = (TextView) findViewById(R.id.take_money_num);
        takeMoneyImage = findViewById(R.id.take_money_img);

        time = (TextView) findViewById(R.id.time);
        moneyDesc = (TextView) findViewById(R.id.money_desc);
        mailNumber = (TextView) findViewById(R.id.mail_number);

        arrow = findViewById(R.id.arrow);
    }

    /**
     * The amount gets a leading plus through handleRewardMoney, so a basic income of "8.5" shows
     * as "+8.5". moneyDesc shows the sender name.
     */
    private void showSendMoneyView(AccountStatement statement) {
        sendMoney.setVisibility(View.VISIBLE);
        sendMoney.setText(statement.getDescription());
        sendMoneyNum.setVisibility(View.VISIBLE);
        sendMoneyNum.setText(handleRewardMoney(statement.getBasicIncome()));
        sendMoneyImage.setVisibility(View.VISIBLE);
        moneyDesc.setVisibility(View.VISIBLE);
        moneyDesc.setText(statement.getSenderName());
    }

    private void showOrderRewardMoneyView(OrderReward orderReward) {
        rewardMoney.setVisibility(View.VISIBLE);
        rewardMoney.setText(orderReward.getDescription());
        rewardMoneyNum.setVisibility(View.VISIBLE);
        rewardMoneyNum.setText(handleRewardMoney(orderReward.getReward()));
        rewardMoneyImage.setVisibility(View.VISIBLE);
    }

    private void showRewardMoneyView(AccountStatement statement) {
        rewardMoney.setVisibility(View.VISIBLE);
        rewardMoney.setText(statement.getDescription());
        rewardMoneyNum.setVisibility(View.VISIBLE);
        rewardMoneyNum.setText(handleRewardMoney(statement.getBasicIncome()));
        rewardMoneyImage.setVisibility(View.VISIBLE);
        moneyDesc.setVisibility(View.VISIBLE);
        moneyDesc.setText(R.string.cn_gg_coin);
    }

    /**
     * moneyDesc depends on coin and cash. Coin above zero with no cash shows the coin label. Coin
     * and cash both above zero fill the combined resource with cash first, then coin. Coin at zero
     * hides it. Any other combination leaves its current visibility, which in setStatement is GONE
     * after hideSendMoneyView.
     */
    private void showTakeMoneyView(AccountStatement statement) {
        takeMoney.setVisibility(View.VISIBLE);
        takeMoney.setText(statement.getDescription());
        takeMoneyNum.setVisibility(View.VISIBLE);
        takeMoneyNum.setText(handleTakeMoney(statement.getBasicIncome()));
        takeMoneyImage.setVisibility(View.VISIBLE);
        if (statement.getGgCoin() > 0 && statement.getCash() == 0) {
            moneyDesc.setVisibility(View.VISIBLE);
            moneyDesc.setText(R.string.cn_gg_coin);
        }
        if (statement.getGgCoin() > 0 && statement.getCash() > 0) {
            moneyDesc.setVisibility(View.VISIBLE);
            moneyDesc.setText(String.format(getContext().getString(R.string.cn_cash_and_gg_coin)
                    , statement.getCash(), statement.getGgCoin()));
        }
        if (statement.getGgCoin() == 0) {
            moneyDesc.setVisibility(View.GONE);
        }
    }

    /**
     * Prefixes a minus unless the text is null, empty or already signed: "20" becomes "-20", while
     * "+20" and "-20" are left as they are.
     */
    private String handleTakeMoney(String money) {
        if (!TextUtils.isEmpty(money)
                && !money.startsWith("-")
                && !money.startsWith("+")) {
            money = "-" + money;
        }
        return money;
    }

    /**
     * Mirrors handleTakeMoney with a plus sign, so "3" becomes "+3".
     */
    private String handleRewardMoney(String money) {
        if (!TextUtils.isEmpty(money)
                && !money.startsWith("-")
                && !money.startsWith("+")) {
            money = "+" + money;
        }
        return money;
    }

    /**
     * moneyDesc is hidden together with the send group here. showRewardMoneyView and
     * showTakeMoneyView set it again when they need it.
     */
    private void hideSendMoneyView() {
        sendMoney.setVisibility(View.GONE);
        sendMoneyNum.setVisibility(View.GONE);
        sendMoneyImage.setVisibility(View.GONE);
        moneyDesc.setVisibility(View.GONE);
    }

    private void hideRewardMoneyView() {
        rewardMoney.setVisibility(View.GONE);
        rewardMoneyNum.setVisibility(View.GONE);
        rewardMoneyImage.setVisibility(View.GONE);
    }

    private void hideTakeMoneyView() {
        takeMoney.setVisibility(View.GONE);
        takeMoneyNum.setVisibility(View.GONE);
        takeMoneyImage.setVisibility(View.GONE);
    }
}
