/*
 * A compound widget with an SMS code field and a send button, matching CNCheckSmsCodeInput but
 * sending the request through MtopCNRequest and reporting to a SnsCodeListener. When the button is
 * clicked, it takes the number from the bound EditText or from the stored string, rejects an empty
 * number with a toast, then starts a 60-second lock on the button and sends the request. Only the
 * attribute constructor inflates the layout and creates the timer, which every other method relies
 * on.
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
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnSnsCode;

public class CNCheckSnsCodeInput extends RelativeLayout {


    /**
     * Callbacks for the send request, forwarded as-is from the network layer.
     */
    public interface SnsCodeListener {

        void onSendFail(int retcode, String errMsg);

        void onSendSuccess(CnSnsCode response);
    }

    /**
     * Locks the button and shows a per-second countdown, then restores the button when time runs
     * out.
     */
    class SnsCodeTimer extends CountDownTimer {

        public SnsCodeTimer(long millisInFuture, long countDownInterval) {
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
            // For example, 42,300 ms remaining becomes 42 followed by the recapture string,
            // because of truncating integer division.
            sendSnsCodeBtn.setText(millisUntilFinished / 1000 + str);
        }
    }

    private TextView sendSnsCodeBtn;
    private EditText snsCodeInput;

    private EditText mMobileInput;
    private SnsCodeListener mSendSnsCodeListener;
    /**
     * Only set in the attribute constructor.
     */
    private SnsCodeTimer mTimeCount;
    private String mMobile;

    public CNCheckSnsCodeInput(Context context) {
        super(context);
    }

    public CNCheckSnsCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor preview nothing is inflated or wired.
        if (!isInEditMode()) {
            LayoutInflater.from(context).inflate(R.layout.cnloginsdk_widget_check_snscode_input, this, true);
            sendSnsCodeBtn = (TextView)findViewById(R.id.cnloginsdk_send_sns_code_btn);
            snsCodeInput = (EditText)findViewById(R.id.cnloginsdk_send_sns_code_input);
            // Sixty seconds in one-second steps.
            mTimeCount = new SnsCodeTimer(60000, 1000);
            sendSnsCodeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendSnsCode();
                }
            });
        }
    }

    public CNCheckSnsCodeInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void sendSnsCode() {
        // Reading the EditText on each click picks up the latest typed number, and it takes
        // priority over a number given as a string.
        if (mMobileInput != null) {
            mMobile = mMobileInput.getText().toString();
        }

        // Empty or null input stops here with a toast, before the timer or the request.
        if (TextUtils.isEmpty(mMobile)) {
            String str = getResources().getString(
                    R.string.cnloginsdk_mobile_empty);
            Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
            return;

        }

        // The lock begins immediately, independent of whether the request later succeeds.
        mTimeCount.start();
        MtopCNRequest.sendSnsCode(mMobile, new CNCommonCallBack<CnSnsCode>() {
            @Override
            public void onSuccess(CnSnsCode response) {
                // A missing listener means the response is ignored.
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
     * Cancelling skips onFinish, so the button is not re-enabled or relabelled by this call.
     */
    public void cancelCountDown(){
        mTimeCount.cancel();
    }

    public String getSnsCode() {
        return snsCodeInput.getText().toString();
    }

    public void setSendSnsCodeListener(String mobile, SnsCodeListener listener) {
        this.mMobile = mobile;
        this.mSendSnsCodeListener = listener;
    }

    public void setSendSnsCodeListener(EditText mobileInput, SnsCodeListener listener) {
        this.mMobileInput = mobileInput;
        this.mSendSnsCodeListener = listener;
    }
}
