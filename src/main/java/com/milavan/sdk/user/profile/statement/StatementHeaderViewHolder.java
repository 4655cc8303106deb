/*
 * Binds the wallet header: balance, income and fee figures from an Account, plus one action
 * button. The button's label, tip and click depend on whether the user's Alipay account is bound.
 * setPresenter is the entry point: it looks up the views, starts the presenter and sets the first
 * button state, so it must run before setAccount or any presenter callback. The bound flag is read
 * from CourierSDK user info, not from Account. When bound, the button opens the withdraw screen
 * and is enabled only if the Account allows withdrawal; when not bound, it asks the presenter to
 * bind. Presenter callbacks switch between these two states and show toasts or a progress dialog
 * through the host activity.
 */
package com.milavan.sdk.user.profile.statement;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.entity.Account;
import com.milavan.sdk.user.entity.AlipayAuthResult;
import com.milavan.sdk.user.face.FaceAuthHelper;

public class StatementHeaderViewHolder extends BaseViewHolder implements BindAlipayContract.View {

    private TextView moneyView;
    private TextView todayIncome;
    private TextView deliveryFee;
    private TextView totalGgCoin;
    private TextView tip;
    private Button actionButton;
    private Account account;
    private TextView depositGgCoin;
    private TextView freezeGgCoin;
    private TextView freezeIncome;
    private TextView serviceFee;
    private Activity activity;

    public StatementHeaderViewHolder(View itemView) {
        super(itemView);
    }

    public StatementHeaderViewHolder(Context context, ViewGroup parent, int layoutResId) {
        super(context, parent, layoutResId);
    }

    /**
     * Runs only from setPresenter; every later setter relies on the views found here, and
     * initAction needs the presenter already set.
     */
    private void setupViews() {
        moneyView = (TextView) findViewById(R.id.money);
        todayIncome = (TextView) findViewById(R.id.today_income);
        deliveryFee = (TextView) findViewById(R.id.delivery_fee);
        totalGgCoin = (TextView) findViewById(R.id.total_gg_coin);
        tip = (TextView) findViewById(R.id.tip);
        depositGgCoin = (TextView) findViewById(R.id.deposit_gg_coin);
        freezeGgCoin = (TextView) findViewById(R.id.freeze_gg_coin);
        freezeIncome = (TextView) findViewById(R.id.freeze_income);
        serviceFee = (TextView) findViewById(R.id.service_fee);
        initAction();

        // Both question icons open help pages in a web view, but only this one records a
        // statistics hit.
        findViewById(R.id.frozen_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_Wallet", "rewardHelp");
                WVNavhelper.gotoWVWebView(getContext(),
                    "http://h5.m.taobao.com/guoguo/h5-static-freeze.html",
                    "待结算收益");
            }
        });

        findViewById(R.id.month_fee_question).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                WVNavhelper.gotoWVWebView(getContext(),
                    "http://h5.m.taobao.com/guoguoact/jijianfei.html",
                    "寄件费冻结说明");

            }
        });
    }

    private void initAction() {
        actionButton = (Button) findViewById(R.id.action);
        // Runs before any Account is set, so unless the presenter changes it, a bound user first
        // sees an empty tip and a disabled withdraw button.
        presenter.start();
        refreshAlipayStatus();
    }

    /**
     * A null account is ignored, leaving the previous figures on screen.
     */
    public void setAccount(Account account) {
        if (account == null) {
            return;
        }

        this.account = account;

        // The button state follows the bound flag checked in refreshAlipayStatus.
        refreshAlipayStatus();

        moneyView.setText(account.getTotalDeposit());
        // These figures show two decimals, e.g. 12.5 becomes "12.50", while total deposit and day
        // income go to setText as returned.
        deliveryFee.setText(String.format("%.2f", account.getDeliveryFee()));
        todayIncome.setText(account.getDayIncome());
        totalGgCoin.setText(String.format("%.2f", account.getTotalGgCoin()));
        serviceFee.setText(String.format("%.2f", account.getServiceFee()));
        // Each of these three lines is shown only for a positive amount. Zero or negative hides it
        // with GONE, so it takes no space.
        if (this.account.getDepositGgCoin() > 0) {
            depositGgCoin.setVisibility(View.VISIBLE);
            depositGgCoin.setText(String.format(getContext().getString(R.string.cn_deposit_gg_coin),
                this.account.getDepositGgCoin()));
        } else {
            depositGgCoin.setVisibility(View.GONE);
        }
        if (this.account.getFreezeGgCoin() > 0) {
            freezeGgCoin.setVisibility(View.VISIBLE);
            freezeGgCoin.setText(String.format(getContext().getString(R.string.cn_freeze_money),
                this.account.getFreezeGgCoin()));
        } else {
            freezeGgCoin.setVisibility(View.GONE);
        }
        if (this.account.getFreezeIncome() > 0) {
            freezeIncome.setVisibility(View.VISIBLE);
            freezeIncome.setText(String.format(getContext().getString(R.string.cn_freeze_money),
                this.account.getFreezeIncome()));
        } else {
            freezeIncome.setVisibility(View.GONE);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity provideActivity() {
        return activity;
    }

    @Override
    public void onAlipayNoBound() {
        alipayNoBound();
    }

    private BindAlipayContract.Presenter presenter;

    @Override
    public void setPresenter(BindAlipayContract.Presenter presenter) {
        this.presenter = presenter;
        setupViews();
    }

    private void refreshAlipayStatus() {
        // The bound state comes from SDK user info, so the button can change state without a new
        // Account.
        if (CourierSDK.instance().accountService().userInfo().isAlipayBound()) {
            alipayBound();
        } else {
            alipayNoBound();
        }
    }

    /**
     * Can run before any Account arrives; in that case the tip is empty and withdrawal stays
     * disabled.
     */
    public void alipayBound() {
        boolean canTakeMoney = false;
        String dateTip = "";
        if (account != null) {
            canTakeMoney = account.isCanWithdraw();
            dateTip = account.getWithdrawDateTip();
        }

        tip.setText(dateTip);
        actionButton.setText(R.string.withdraw);
        setActionEnable(canTakeMoney);
        // The listener reads account at click time, so it sends the figures from the latest
        // setAccount.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_Wallet", "withdraw");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://takemoney"));
                if (account != null) {
                    // The withdraw screen gets the total deposit under CAN_TAKE_MONEY and the
                    // daily limit tip; with no Account it opens with neither extra.
                    intent.putExtra("CAN_TAKE_MONEY", account.getTotalDeposit());
                    intent.putExtra("daily_withdraw_limit_tip", account.getDailyWithdrawLimitTip());
                }
                startActivity(intent);
            }
        });
    }

    public void alipayNoBound() {
        tip.setText(R.string.tip_bind_alipay);
        actionButton.setText(R.string.bind_self_alipay);
        // Binding does not depend on the Account, so the button is always enabled in this state.
        setActionEnable(true);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_Wallet", "bindAlipay");
                presenter.bindAlipay();
            }
        });
    }

    @Override
    public void onAuthSuccess(AlipayAuthResult alipayAuthResult) {

    }

    @Override
    public void setProgressDialogVisibility(boolean visibility) {
        // Casts the host to ToolbarActivity, so the activity given to setActivity must be one and
        // must be set.
        if (visibility) {
            ((ToolbarActivity) activity).showProgressDialog("请稍候...");
        } else {
            ((ToolbarActivity) activity).dismissProgressDialog();
        }
    }

    @Override
    public void onRequestError(String errorMsg) {
        // A null message shows nothing, but an empty one still shows a toast.
        if (errorMsg != null) {
            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBoundSuccess(String boundAlipayAccount) {
        // Switches the button to withdraw first, then requests face authentication if that is
        // enabled.
        alipayBound();
        FaceAuthHelper helper = new FaceAuthHelper(getContext(), null);
        helper.requestAuthWhenAlipayChangedIfEnable();
    }

    @Override
    public boolean onBoundFailed(HighLightError errorInfo) {
        onAlipayNoBound();
        return false;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setActionEnable(boolean enable) {
        actionButton.setEnabled(enable);
        // API 11 is Honeycomb, the first level with setAlpha. Enabled uses alpha 1.0, or white
        // text on older devices; disabled uses 0.5, or light grey text.
        if (Build.VERSION.SDK_INT >= 11) {
            if (enable) {
                actionButton.setAlpha(1f);
            } else {
                actionButton.setAlpha(0.5f);
            }
        } else {
            if (enable) {
                actionButton.setTextColor(Color.WHITE);
            } else {
                actionButton.setTextColor(Color.LTGRAY);
            }
        }
    }
}
