/*
 * A compound widget holding an SMS code text field and a send button. Clicking the button reads
 * the mobile number, starts a 60-second countdown that locks the button, and sends the code
 * request through MtopCNCorrectDataRequest. The request result is relayed to the registered
 * SmsCodeListener. Only the constructor taking attributes inflates the layout and creates the
 * timer, so the widget must be built from XML or through that constructor before getSnsCode or
 * cancelCountDown is called.
 */
package com.milavan.cnloginsdk.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnSnsCode;
import com.milavan.cnloginsdk.ui.correctMobile.MtopCNCorrectDataRequest;

public class CNCheckSmsCodeInput extends RelativeLayout {


    /**
     * Receives the outcome of the send request, passed on unchanged from the network callback.
     */
    public interface SmsCodeListener {

        void onSendFail(int retcode, String errMsg);

        void onSendSuccess(CnSnsCode response);
    }

    /**
     * Drives the button while a code is pending: each tick disables it and shows the seconds left,
     * and finishing restores its clickability, background and fetch label.
     */
    class SmsCodeTimer extends CountDownTimer {

        public SmsCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendSnsCodeBtn.setClickable(true);
            sendSnsCodeBtn.setBackgroundResource(R.drawable.cnloginsdk_view_sns_code_bg);
            String str = getResources()
                .getString(R.string.cnloginsdk_fetch_captcha);
            sendSnsCodeBtn.setText(str);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendSnsCodeBtn.setClickable(false);
            sendSnsCodeBtn.setBackground(null);
            String str = getResources().getString(R.string.cnloginsdk_recapture);
            // Integer division truncates, so 58,700 ms left shows as 58 followed by the recapture
            // text.
            sendSnsCodeBtn.setText(millisUntilFinished / 1000 + str);
        }
    }

    private TextView sendSnsCodeBtn;
    private EditText snsCodeInput;

    private EditText mMobileInput;
    private SmsCodeListener mSendSnsCodeListener;
    /**
     * Created only in the attribute constructor; null otherwise.
     */
    private SmsCodeTimer mTimeCount;
    private String mMobile;

    public CNCheckSmsCodeInput(Context context) {
        super(context);
    }

    public CNCheckSmsCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skips inflation in the layout editor preview, where the rest of the setup is not needed.
        if (!isInEditMode()) {
            LayoutInflater.from(context).inflate(R.layout.cnloginsdk_widget_check_snscode_input, this, true);
            sendSnsCodeBtn = (TextView)findViewById(R.id.cnloginsdk_send_sns_code_btn);
            snsCodeInput = (EditText)findViewById(R.id.cnloginsdk_send_sns_code_input);
            // 60,000 ms with a 1,000 ms interval gives roughly one label update per second for a
            // minute.
            mTimeCount = new SmsCodeTimer(60000, 1000);
            sendSnsCodeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendSnsCode();
                }
            });
        }
    }

    public CNCheckSmsCodeInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void sendSnsCode() {
        // The EditText, when set, is read at click time and overrides any fixed number. A later
        // call to the String overload does not clear it, so the EditText keeps winning.
        if (mMobileInput != null) {
            mMobile = mMobileInput.getText().toString();
        }

        // A null or empty number only shows a toast; no countdown starts and no request is sent.
        if (TextUtils.isEmpty(mMobile)) {
            String str = getResources().getString(
                    R.string.cnloginsdk_mobile_empty);
            Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
            return;

        }

        // The countdown starts before any reply, so the button stays locked even if the request
        // fails; callers can stop it with cancelCountDown.
        mTimeCount.start();
        MtopCNCorrectDataRequest.sendSnsCode(mMobile, new CNCommonCallBack<CnSnsCode>() {
            @Override
            public void onSuccess(CnSnsCode response) {
                // With no listener registered the result is dropped.
                if (mSendSnsCodeListener != null) {
                    mSendSnsCodeListener.onSendSuccess(response);
                }
            }

            @Override
            public void onFailure(int retcode, String errMsg) {
                if (mSendSnsCodeListener != null) {
                    mSendSnsCodeListener.onSendFail(retcode, errMsg);
                }
            }
        });
    }

    /**
     * CountDownTimer.cancel stops further ticks without calling onFinish, so the button keeps its
     * last countdown state.
     */
    public void cancelCountDown(){
        mTimeCount.cancel();
    }

    public String getSnsCode() {
        return snsCodeInput.getText().toString();
    }

    public void setSendSnsCodeListener(String mobile, SmsCodeListener listener) {
        this.mMobile = mobile;
        this.mSendSnsCodeListener = listener;
    }

    public void setSendSnsCodeListener(EditText mobileInput, SmsCodeListener listener) {
        this.mMobileInput = mobileInput;
        this.mSendSnsCodeListener = listener;
    }
}
