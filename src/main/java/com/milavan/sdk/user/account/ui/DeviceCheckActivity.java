/*
 * Verification screen for a device change. As soon as it opens, it requests an SMS code for the
 * current partner login. It then checks the code the user types and, on success, logs out and logs
 * in again with the same user info. The send response supplies the mobile number shown to the user
 * and a securityCode that is sent back together with the typed code. If the screen closes before a
 * check succeeds, onDestroy clears the push user.
 */
package com.milavan.sdk.user.account.ui;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.login.UserInfoModel;
import com.milavan.sdk.user.api.login.devicechange.CheckDeviceChangeCodeRequest;
import com.milavan.sdk.user.api.login.devicechange.SendDeviceChangeCodeRequest;
import com.milavan.sdk.user.api.login.devicechange.SendDeviceChangeCodeResponse;
import com.milavan.sdk.user.entity.UserInfo;
import com.milavan.sdk.user.push.ACCSPushManager;

import workflow.CompleteListener;
import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;
import workflow.action.PureAction;

/**
 * 更换设备时的短信验证码校验，校验通过后重新登录
 */
public class DeviceCheckActivity extends AbstractCheckCodeActivity {

    /**
     * Both values are filled from the send response. securityCode is the server's value, not the
     * code the user types.
     */
    public String mobile;
    public String securityCode;

    /**
     * Kept from the send step and reused for the code check and the later login.
     */
    private UserInfo cpUserInfo;// 还要登录，要求两次参数一样

    /**
     * Set when the code check completes, before the result of the re-login is known.
     */
    private boolean operationSuccess;

    @Override
    protected void initViews() {
        label1.setText(R.string.account_device_check_tips);

        // The phone row is hidden because the number comes from the server. Submit stays disabled
        // until a send succeeds.
        hideLabel2();
        hidePhoneLayout();
        enableSubmit(false);

        // Sends a code straight away, so the user does not have to tap send first.
        clickSend(sendButton);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!operationSuccess) {
            ACCSPushManager.clearUserSendToApp();
        }
    }

    @Override
    protected void clickSend(View v) {

        // Reloads cpUserInfo on every send, so the check and the login use the user info from the
        // latest send.
        cpUserInfo = CourierSDK.instance().accountService().cpUserInfo();
        UserInfoModel userInfo = new UserInfoModel(cpUserInfo);

        Work.make()
                .ui(new PureAction() {
                    @Override
                    public void call() {
                        showLoadingProgress();
                    }
                })
                .sub(new SendDeviceChangeCodeRequest(userInfo.loginId, userInfo.deviceId).startAction())
                .ui(new EndAction<TopDataWrap<SendDeviceChangeCodeResponse>>() {
                    @Override
                    public void end(TopDataWrap<SendDeviceChangeCodeResponse> data) {
                        handleSendSuccess(data);
                    }
                })
                .cancelWhen(ApiHandler.defaultCancelable(this.activity))
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        handleSendError(throwable);
                    }
                })
                .flow();
    }

    private void handleSendSuccess(TopDataWrap<SendDeviceChangeCodeResponse> data) {
        dismissLoadingProgress();
        // Only an OK response enables submit and starts the countdown. Otherwise submit stays off
        // and no countdown runs, so send can be tapped again at once.
        if (data.isDataOk()) {
            mobile = data.data.mobile;
            securityCode = data.data.securityCode;

            codeInput.requestFocus();

            enableSubmit(true);
            toast(R.string.account_code_send_suc);
            startCounter();

            String str = String.format(getString(R.string.account_code_sent), mobile);
            // Colours only the mobile number inside the formatted message. For example, if an
            // 11-digit number starts at index 8, the span covers indices 8 to 19.
            int index = str.indexOf(mobile);
            SpannableStringBuilder sb = new SpannableStringBuilder(str);
            ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.primary_color));
            sb.setSpan(fcs, index, index + mobile.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            label2.setVisibility(View.VISIBLE);
            label2.setText(sb);
        } else {
            enableSubmit(false);
            toast(R.string.account_code_send_fail);
        }
    }

    private void handleSendError(Throwable throwable) {
        dismissLoadingProgress();
        // A failed send leaves submit disabled and starts no countdown, so send stays available.
        enableSubmit(false);
        ApiHandler.handleException(throwable);
    }

    @Override
    protected void clickSubmit(View submitBtn) {
        // This local securityCode holds the typed code and hides the field of the same name. The
        // field's server value is passed explicitly through DeviceCheckActivity.this.
        String securityCode = codeInput.getText().toString();
        // Codes shorter than four characters, such as "123", are rejected here without sending a
        // request.
        if (securityCode.length() < 4) {
            toast(R.string.account_code_incorrect);
        } else {
            Work.make()
                    .ui(new PureAction() {
                        @Override
                        public void call() {
                            showLoadingProgress();
                        }
                    })
                    .sub(new CheckDeviceChangeCodeRequest(DeviceCheckActivity.this.securityCode, securityCode, cpUserInfo.getLoginId()).startAction())
                    .cancelWhen(ApiHandler.defaultCancelable(this.activity))
                    .onError(new ErrorListener() {
                        @Override
                        public void onError(Throwable throwable) {
                            // 出错，重试
                            enableSubmit(true);
                            dismissLoadingProgress();
                            ApiHandler.handleException(throwable);
                        }
                    })
                    .onComplete(new CompleteListener() {
                        @Override
                        public void onCompleted() {
                            // 成功了，再次登录
                            operationSuccess = true;
                            // operationSuccess is already set at this point, so the push user is
                            // kept on exit even if the re-login fails. The session is ended first,
                            // and then login runs with the same cpUserInfo that was used to
                            // request the code.
                            CourierSDK.instance().logout();

                            CourierSDK.instance().login(cpUserInfo, new LoginListener() {
                                @Override
                                public void onSuccess() {
                                    dismissLoadingProgress();
                                    CourierSDK.instance().checkAndNavigateContinue(activity);
                                    finish();
                                }

                                @Override
                                public void onFailure(LoginError error) {
                                    // On login failure the screen stays open, shows the error
                                    // message and removes the loading indicator.
                                    toast(error.message);
                                    dismissLoadingProgress();
                                }
                            });
                        }
                    })
                    .flow();
        }
    }
}
