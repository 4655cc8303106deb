/*
 * Confirms the currently bound number before a change: on open it hides the phone field and at
 * once requests a code for that number. The send response supplies the mobile to show, which is
 * highlighted in the sent-to label, and a securityCode. Submit checks the typed code against that
 * securityCode, and a passed check closes this screen and opens MobileBindActivity in change mode.
 */
package com.milavan.sdk.user.account.ui;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.mobilebind.CheckUnbindingMobileCodeRequest;
import com.milavan.sdk.user.api.mobilebind.SendUnbindingMobileCodeRequest;
import com.milavan.sdk.user.api.mobilebind.SendUnbindingMobileCodeResponse;

import workflow.CompleteListener;
import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;
import workflow.action.JudgeAction;
import workflow.action.PureAction;

/**
 * step before bind new  mobile
 */
public class MobileUnBindActivity extends AbstractCheckCodeActivity {
    /**
     * Number returned by the send response, used only to build the highlighted label.
     */
    public String mobile;
    /**
     * Token from a successful send, paired with the typed code in the check request; null until a
     * send succeeds.
     */
    public String securityCode;

    @Override
    protected void initViews() {
        hideLabel1();
        hidePhoneLayout();
        enableSubmit(false);
        showLabel3();
        // The send starts as soon as the views are set up; sendButton is passed only to fill the
        // View argument.
        clickSend(sendButton);
    }

    @Override
    protected void clickSend(View v) {
        // There is no input to check before sending; the request is built with true, and both
        // outcomes dismiss the progress.
        Work.make()
                .ui(new PureAction() {
                    @Override
                    public void call() {
                        showLoadingProgress();
                    }
                })
                .sub(new SendUnbindingMobileCodeRequest(true).startAction())
                .ui(new EndAction<TopDataWrap<SendUnbindingMobileCodeResponse>>() {
                    @Override
                    public void end(TopDataWrap<SendUnbindingMobileCodeResponse> sendUnbindingMobileCodeResponseTopDataWrap) {
                        handleSendSuccess(sendUnbindingMobileCodeResponseTopDataWrap);
                    }
                })
                .cancelWhen(ApiHandler.defaultCancelable(activity))
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        handleSendError(e);
                    }
                })
                .flow();
    }

    private void handleSendSuccess(TopDataWrap<SendUnbindingMobileCodeResponse> sendWrap) {
        dismissLoadingProgress();
        if (sendWrap.isDataOk()) {
            this.mobile = sendWrap.data.mobile;
            this.securityCode = sendWrap.data.securityCode;

            codeInput.requestFocus();
            enableSubmit(true);
            toast(R.string.account_code_send_suc);
            startCounter();

            // Finding mobile in the formatted text marks where to colour it, which assumes the
            // format puts mobile into the text as is; for an eleven-character mobile found at
            // index 13 the span covers 13 to 24.
            String text = String.format(getString(R.string.account_code_sent_to_old), mobile);
            int start = text.indexOf(mobile);
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.primary_color));
            // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted right after the span also takes the
            // colour, but text inserted before it does not.
            builder.setSpan(span, start, start + mobile.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            label2.setText(builder);
        } else {
            // As on the bind screen, a failed send keeps submit disabled, since no security code
            // is held.
            enableSubmit(false);
            toast(R.string.account_code_send_fail);
        }
    }

    private void handleSendError(Throwable e) {
        dismissLoadingProgress();
        // Any send error disables Submit, even if a code from an earlier send is still held.
        enableSubmit(false);
        ApiHandler.handleException(e);
    }

    @Override
    protected void clickSubmit(View v) {
        String code = codeInput.getText().toString();
        // Same four-character minimum as the bind screen.
        if (code.length() < 4) {
            toast(R.string.account_code_incorrect);
            return;
        }
        Work.make()
                .ui(new PureAction() {
                    @Override
                    public void call() {
                        showLoadingProgress();
                    }
                })
                .sub(new CheckUnbindingMobileCodeRequest(securityCode, code).startAction())
                .judge(new JudgeAction<TopDataWrap<Boolean>>() {
                    @Override
                    public boolean judge(TopDataWrap<Boolean> checkWrap) {
                        // Only a check the server reports as passed moves on to the change screen.
                        return checkWrap.isDataOk() && checkWrap.data;
                    }

                    @Override
                    public void whenFalseOnUI(TopDataWrap<Boolean> checkWrap) {
                        // Submit is enabled again so the user can fix the code and resubmit.
                        enableSubmit(true);
                        dismissLoadingProgress();
                        toast(R.string.account_code_incorrect);
                    }
                })
                .cancelWhen(ApiHandler.defaultCancelable(activity))
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        // Leaves the same state as a failed check, except that ApiHandler gives
                        // the message.
                        enableSubmit(true);
                        dismissLoadingProgress();
                        ApiHandler.handleException(e);
                    }
                })
                .onComplete(new CompleteListener() {
                    @Override
                    public void onCompleted() {
                        // Reached only after a passed check. This screen closes and
                        // MobileBindActivity opens in change mode.
                        dismissLoadingProgress();
                        // finish runs before the new screen starts, so this screen is not left on
                        // the back stack under it.
                        finish();
                        Intent intent = new Intent(activity, MobileBindActivity.class);
                        // Only the "mobile_change" flag is passed, with no "auth_result_code"
                        // extra, so getStringExtra on the change screen returns null for
                        // securityKey.
                        intent.putExtra("mobile_change", true);
                        startActivity(intent);
                    }
                })
                .flow();
    }
}
