/*
 * Drives the screen that sends a verification code to a typed phone number and submits it, either
 * to bind that number or, when the "mobile_change" intent extra is true, to set the new number
 * during a change. clickSend checks the number is eleven digits, runs the send request for the
 * current mode in the sub step, and keeps the returned securityCode. clickSubmit sends that
 * securityCode with the typed code through bindPhoneAndKickOhter. If the response reports isExist,
 * a dialog lets the user retry with kickOhter set to true. On success the stored user's phone is
 * updated and saved, and operationSuccess tells onDestroy whether to clear push user data.
 */
package com.milavan.sdk.user.account.ui;

import android.content.DialogInterface;
import android.view.View;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.mobilebind.CheckBindMobileRequest;
import com.milavan.sdk.user.api.mobilebind.CheckBindMobileResponse;
import com.milavan.sdk.user.api.mobilebind.CheckChangeMobileRequest;
import com.milavan.sdk.user.api.mobilebind.SendBindMobileCodeRequest;
import com.milavan.sdk.user.api.mobilebind.SendBindMobileResponse;
import com.milavan.sdk.user.api.mobilebind.SendChangeMobileRequest;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.push.ACCSPushManager;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;
import workflow.action.JudgeAction;
import workflow.action.ProcessAction;
import workflow.action.PureAction;
import workflow.action.StartAction;

/**
 * Binds a mobile number, or sets the new one when changing it
 */
public class MobileBindActivity extends AbstractCheckCodeActivity {

    /**
     * Token from the last successful send, null until one succeeds; it goes back to the server
     * with the typed code, and whether it is non-null decides if Submit stays enabled after a
     * failed resend.
     */
    public String securityCode;
    /**
     * Typed code, captured in clickSubmit and read later by the check request built in
     * bindPhoneAndKickOhter.
     */
    public String inputCode;
    /**
     * Taken from the "mobile_change" extra in initViews; true selects the change requests, hides
     * both labels and skips the navigation that follows a first bind.
     */
    public boolean isMobileChange = false;

    /**
     * Value of the "auth_result_code" extra, sent only with the change-mode check request.
     */
    private String securityKey;
    /**
     * Assigned when Work.make is called, before verifyPhone runs, so it holds whatever was typed
     * at the last Send press, even a rejected value.
     */
    private String phone;

    /**
     * Set only when handleBindMobile sees a data-OK response; onDestroy reads it.
     */
    private boolean operationSuccess;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hieSoftInput();
        // A first-time bind left without success clears the push user data, while change mode or a
        // successful bind leaves it in place.
        if (!isMobileChange && !operationSuccess) {
            ACCSPushManager.clearUserSendToApp();
        }
    }

    @Override
    protected void initViews() {
        // A missing extra yields false, so the screen defaults to bind mode.
        isMobileChange = getIntent().getBooleanExtra("mobile_change", false);
        securityKey = getIntent().getStringExtra("auth_result_code");
        if (isMobileChange) {
            hideLabel1();
            hideLabel2();
            setTitle(R.string.account_mobile_change);
        } else {
            hideLabel2();
            setTitle(R.string.account_mobile_bind);
            label1.setText(R.string.account_mobile_bind_tips);
        }
        // Submit stays disabled until a security code is held.
        enableSubmit(false);
    }

    /**
     * The judge step stops the work after a toast when the number is malformed; otherwise progress
     * is shown, the send runs in the sub step, and either the final ui step or onError dismisses
     * the progress.
     */
    @Override
    protected void clickSend(View v) {
        Work.make(phone = phoneInput.getText().toString())
                .judge(new JudgeAction<String>() {
                    @Override
                    public boolean judge(String s) {
                        return verifyPhone(s);
                    }
                })
                .ui(new ProcessAction<String>() {
                    @Override
                    public void process(String o) {
                        showLoadingProgress();
                    }
                })
                .sub(new Action<String, TopDataWrap<SendBindMobileResponse>>() {


                    @Override
                    public TopDataWrap<SendBindMobileResponse> call(String phone) {
                        // Both request types are cast to a raw TopDataWrap so either response can
                        // continue as SendBindMobileResponse; the request's start action is called
                        // directly with a null input.
                        return (TopDataWrap) (isMobileChange ?
                                new SendChangeMobileRequest(phone) :
                                new SendBindMobileCodeRequest(phone))
                                .startAction().call(null);
                    }
                })
                .ui(new EndAction<TopDataWrap<SendBindMobileResponse>>() {
                    @Override
                    public void end(TopDataWrap<SendBindMobileResponse> sendBindMobileResponseTopDataWrap) {
                        handleSendSuccess(sendBindMobileResponseTopDataWrap);
                    }
                }).onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        handleSendError(e);
                    }
                })
                .cancelWhen(ApiHandler.defaultCancelable(activity))
                .flow();
    }

    private boolean verifyPhone(String s) {
        // matches needs the whole string to fit, so exactly eleven ASCII digits pass, while a
        // ten-digit "0123456789", a leading plus or any space fails and shows the toast.
        boolean match = s.matches("[0-9]{11}");
        if (!match) toast(R.string.account_mobile_input_incorrect);
        return match;
    }

    private void handleSendSuccess(TopDataWrap<SendBindMobileResponse> resp) {
        dismissLoadingProgress();
        if (resp.isDataOk()) {
            // Replaces any earlier code, so only the latest send is valid for submit.
            securityCode = resp.data.securityCode;
            codeInput.requestFocus();
            enableSubmit(true);
            toast(R.string.account_code_send_suc);
            // Starts the resend counter only after a confirmed send.
            startCounter();
        } else {
            // After a failed send, Submit stays enabled only if an earlier code is still held.
            enableSubmit(securityCode != null);
            toast(R.string.account_code_send_fail);
        }
    }

    /**
     * Works like the failed-send branch: Submit stays enabled only if an earlier code is still
     * held, then ApiHandler reports the exception.
     */
    private void handleSendError(Throwable e) {
        dismissLoadingProgress();
        enableSubmit(securityCode != null);
        ApiHandler.handleException(e);
    }

    @Override
    protected void clickSubmit(View v) {
        hieSoftInput();
        inputCode = codeInput.getText().toString();
        // Codes shorter than four characters are rejected without a request; longer ones are left
        // for the server to judge.
        if (inputCode.length() < 4) {
            toast(R.string.account_code_incorrect);
            return;
        }
        // The first attempt never asks the server to displace the other holder; only the dialog's
        // positive button retries with true.
        bindPhoneAndKickOhter(false);
    }

    /**
     * Sends securityCode, inputCode and kickOhter, plus securityKey in change mode, then passes
     * the response to handleBindMobile in the ui step; an error only dismisses the progress and
     * goes to ApiHandler.
     */
    private void bindPhoneAndKickOhter(final boolean kickOhter) {
        Work.make()
                .ui(new PureAction() {
                    @Override
                    public void call() {
                        showLoadingProgress();
                    }
                })
                .sub(new StartAction<TopDataWrap<CheckBindMobileResponse>>() {
                    @Override
                    public TopDataWrap<CheckBindMobileResponse> start() {
                        return (TopDataWrap) (isMobileChange ?
                                new CheckChangeMobileRequest(securityKey, securityCode, inputCode, kickOhter) :
                                new CheckBindMobileRequest(securityCode, inputCode, kickOhter))
                                .startAction().call(null);
                    }
                })
                .ui(new EndAction<TopDataWrap<CheckBindMobileResponse>>() {
                    @Override
                    public void end(TopDataWrap<CheckBindMobileResponse> dataWrap) {
                        handleBindMobile(dataWrap);
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingProgress();
                        ApiHandler.handleException(e);
                    }
                })
                .cancelWhen(ApiHandler.defaultCancelable(activity))
                .flow();
    }

    private void handleBindMobile(TopDataWrap<CheckBindMobileResponse> resp) {
        dismissLoadingProgress();
        // isExist is checked before isDataOk, so an isExist response always opens the dialog, even
        // when the wrap is otherwise OK.
        if (resp.data.isExist()) {
            // The negative button only closes the dialog; the positive one reruns the whole check
            // with kickOhter set to true.
            dialogBuilder(null, resp.data.courier_error.getHighLightHTMLText())
                    .setNegativeButton(R.string.account_mobile_change, null)
                    .setPositiveButton(R.string.account_kick_phone, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            bindPhoneAndKickOhter(true);
                        }
                    })
                    .create()
                    .show();
        } else if (resp.isDataOk()) {
            // Set before finish, so onDestroy does not clear the push user data.
            operationSuccess = true;
            User user = CourierSDK.instance().accountService().userInfo();
            // Stores the number from the last Send press.
            user.setPhone(phone);
            CourierSDK.instance().accountService().saveUserInfo(user);

            toast(R.string.account_mobile_bind_suc);
            finish();
            // Only a first bind continues the SDK's navigation; a change just closes this screen.
            if (!isMobileChange) {
                CourierSDK.instance().checkAndNavigateContinue(activity);
            }
        } else {
            toast(R.string.account_operate_fail);
        }
    }


}
