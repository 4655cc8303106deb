/*
 * Screen that takes a user through linking an Alipay account and then completing real-name
 * certification. refreshStatus reads the stored user info and picks one of three states: not
 * linked, linked but uncertified, or both done. Linking is handed to a BindAlipayPresenter, which
 * reports back through the contract callbacks in this class. Certification is started outside the
 * screen and then confirmed by a server check when the user taps alreadyCertified. On success, the
 * stored user is updated and the SDK's navigation continues.
 */
package com.milavan.sdk.user.account.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.api.alipay.CheckAlipayCertifiedRequest;
import com.milavan.sdk.user.api.login.UserInfoModel;
import com.milavan.sdk.user.entity.AlipayAuthResult;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.profile.statement.BindAlipayContract;
import com.milavan.sdk.user.profile.statement.BindAlipayPresenter;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.litesuits.common.assist.Check;

import workflow.Work;
import workflow.action.EndAction;

public class AlipayBindActivity extends ToolbarActivity implements View.OnClickListener,BindAlipayContract.View {

    private Button bindAlipayButton;
    private Button alreadyCertified;
    private TextView label1;

    private String alipayID;
    private String identityCard;

    private BindAlipayContract.Presenter bindAlipayPresenter;

    /**
     * True while the screen is in certify mode. That is the case when an Alipay ID exists without
     * an identity card, or when a bind has just failed as uncertified. The flag decides both what
     * the main button does and whether onDestroy clears the push user.
     */
    private boolean isJustUncertiried = false;

    /**
     * Set only by the certification check when it returns an identity card. It is never set by a
     * successful bind.
     */
    private boolean operationSuccess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        label1 = (TextView) findViewById(R.id.label1);
        bindAlipayButton = (Button) findViewById(R.id.bindAlipayButton);
        alreadyCertified = (Button) findViewById(R.id.alreadyCertified);

        bindAlipayButton.setOnClickListener(this);
        alreadyCertified.setOnClickListener(this);

        getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);

        // The presenter receives this view, and its constructor may hand itself back through
        // setPresenter.
        setPresenter(new BindAlipayPresenter(this));

        refreshStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving in certify mode without a confirmed certification clears the push user. In the
        // plain bind state nothing is cleared.
        if (isJustUncertiried && !operationSuccess) {
            ACCSPushManager.clearUserSendToApp();
        }
    }

    private void refreshStatus() {
        alipayID = CourierSDK.instance().accountService().userInfo().getAlipayId();
        identityCard = CourierSDK.instance().accountService().userInfo().getIdentityCard();
        // An empty Alipay ID means the account is not linked, so the main button binds.
        if (Check.isEmpty(alipayID)) {
            bindAlipayButton.setText(R.string.account_alipay_bind);
            label1.setText(R.string.account_bind_alipay_tips);

            isJustUncertiried = false;
        } else if (Check.isEmpty(identityCard)) {
            bindAlipayButton.setText(R.string.account_alipay_certified);
            label1.setText(R.string.account_certify_alipay_tips);

            isJustUncertiried = true;
        } else {
            // 认证过了
            toast("支付宝已绑定且认证");
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_bind_alipay_forsdk;
    }

    @Override
    public void onClick(View v) {
        if (v == bindAlipayButton) {
            // Certify mode is checked first. After onBoundFailed switches to it, a click certifies
            // even though alipayID is still empty from refreshStatus. When both values are
            // present, a click does nothing.
            if (isJustUncertiried) {
                // 有实名信息去认证
                BindAlipayPresenter.alipayCertified(activity);

                // Restyles the main button as a bordered secondary one and reveals
                // alreadyCertified, so the user can confirm once the outside certification is
                // done.
                bindAlipayButton.setBackgroundResource(R.drawable.sel_btn_blue_border);
                bindAlipayButton.setTextColor(getResources().getColor(R.color.primary_color));

                alreadyCertified.setVisibility(View.VISIBLE);
            } else if (Check.isEmpty(alipayID)) {
                // 没有绑定支付宝去绑定
                bindAlipayPresenter.bindAlipay();
            }
        } else if (v == alreadyCertified) {
            // 检查实名信息有了吗
            Work.make()
                .sub(new CheckAlipayCertifiedRequest().startAction())
                .ui(new EndAction<TopDataWrap<UserInfoModel>>() {
                    @Override
                    public void end(TopDataWrap<UserInfoModel> result) {
                        // A missing wrap, missing data or an empty identity card all count as not
                        // yet certified. The screen stays open for another try.
                        if (result == null || result.data == null || Check.isEmpty(result.data.identityCard)) {
                            toast("支付宝尚未完成认证");
                            return;
                        }
                        operationSuccess = true;
                        User user = CourierSDK.instance().accountService().userInfo();
                        // Copies the identity card into the saved user, so a later refreshStatus
                        // treats the account as fully certified.
                        user.setIdentityCard(result.data.identityCard);

                        // 更新
                        CourierSDK.instance().accountService().saveUserInfo(user);

                        // 到这里已是绑定成功且实名认证成功
                        CourierSDK.instance().checkAndNavigateContinue(AlipayBindActivity.this.activity);
                        finish();

                    }
                })
                .onError(ApiHandler.defaultErrorListener())
                .flow();
        }
    }

    @Override
    public Activity provideActivity() {
        return this;
    }

    @Override
    public void onRequestError(String message) {
        // A null message is ignored, so no empty toast appears.
        if (message != null) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAlipayNoBound() {

    }

    @Override
    public void onBoundSuccess(String orderId) {
        // Acts only while the activity is running, so a result that arrives after the screen has
        // closed is dropped.
        if(isActivityRunning()) {
            finish();
            CourierSDK.instance().checkAndNavigateContinue(activity);
        }
    }

    @Override
    public boolean onBoundFailed(HighLightError error) {
        // Returns true only for the uncertified error, which this screen handles by switching to
        // certify mode. Any other error is returned as not handled.
        boolean handled = true;
        if (error.isUnCertified()) {
            bindAlipayButton.setText(R.string.account_alipay_certified);
            label1.setText(R.string.account_certify_alipay_tips);

            isJustUncertiried = true;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void onAuthSuccess(AlipayAuthResult authResult) {
    }

    @Override
    public void setProgressDialogVisibility(boolean visible) {
        if (visible) {
            showLoadingProgress();
        } else {
            dismissLoadingProgress();
        }
    }

    @Override
    public void setPresenter(BindAlipayContract.Presenter presenter) {
        bindAlipayPresenter = presenter;
    }
}
