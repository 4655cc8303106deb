// Stand-in for the AliUser login SDK's SMS login fragment. The views are looked up by the SDK's id
// names (aliuser_login_mobile_et, aliuser_login_sms_code_et, aliuser_login_send_smscode_btn,
// aliuser_login_mobile_tv, aliuser_login_sms_success_tip_tv, aliuser_login_login_btn) and added
// when the layout lacks them. No SMS service stands behind it: "send" only starts the countdown,
// and the code entered is taken as the password of the mobile number's account.
package com.ali.user.mobile.login.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.user.mobile.ui.widget.CountDownButton;

public class AliUserMobileLoginFragment extends AliUserLoginFragment {
    private static final long SMS_COUNTDOWN = 60000;

    protected EditText mMobileET;
    protected EditText mSMSCodeET;
    protected TextView mMobileTV;
    protected CountDownButton mSendSMSCodeBtn;
    protected TextView mSmsSuccessTipTV;

    @Override
    public void initViews(View view) {
        mMobileET = findOrAdd(view, "aliuser_login_mobile_et", EditText.class);
        mSMSCodeET = findOrAdd(view, "aliuser_login_sms_code_et", EditText.class);
        mSendSMSCodeBtn = findOrAdd(view, "aliuser_login_send_smscode_btn", CountDownButton.class);
        if (TextUtils.isEmpty(mSendSMSCodeBtn.getText())) {
            mSendSMSCodeBtn.setText("获取验证码");
        }
        mLoginBtn = findOrAdd(view, "aliuser_login_login_btn", Button.class);
        if (TextUtils.isEmpty(mLoginBtn.getText())) {
            mLoginBtn.setText("登录");
        }
        mMobileTV = find(view, "aliuser_login_mobile_tv");
        if (mMobileTV == null) {
            mMobileTV = new TextView(view.getContext());
        }
        mSmsSuccessTipTV = find(view, "aliuser_login_sms_success_tip_tv");
        mAvatarIV = find(view, "aliuser_login_avatar_iv");
        if (mAvatarIV == null) {
            mAvatarIV = new ImageView(view.getContext());
        }
        watch(mMobileET);
        watch(mSMSCodeET);
        mSendSMSCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = isHistoryMode ? mMobileTV.getText().toString() : mMobileET.getText().toString();
                if (!TextUtils.isEmpty(mobile)) {
                    onSendSMSSuccess(SMS_COUNTDOWN, false);
                }
            }
        });
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginAction();
            }
        });
        View switchPwd = find(view, "aliuser_login_switch_pwdlogin");
        if (switchPwd != null) {
            switchPwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof UserLoginActivity) {
                        ((UserLoginActivity) getActivity()).showPasswordLogin();
                    }
                }
            });
        }
        checkSignInable(mMobileET);
    }

    private void watch(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setTipGone();
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSignInable(editText);
            }
        });
    }

    @Override
    protected void checkSignInable() {
        checkSignInable(mMobileET);
    }

    protected void checkSignInable(EditText et) {
        if (mMobileET == null || mSMSCodeET == null) {
            return;
        }
        String mobile = isHistoryMode ? mMobileTV.getText().toString() : mMobileET.getText().toString();
        if (et == mMobileET) {
            mSendSMSCodeBtn.setEnabled(!TextUtils.isEmpty(mobile) && !mSendSMSCodeBtn.isCountDowning());
        }
        mLoginBtn.setEnabled(!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(mSMSCodeET.getText()));
    }

    /**
     * The code was "sent": the button counts down and the tip shows.
     */
    public void onSendSMSSuccess(long countdownTimer, boolean isContainSuggest) {
        mSendSMSCodeBtn.startCountDown(countdownTimer);
        if (mSmsSuccessTipTV != null) {
            mSmsSuccessTipTV.setVisibility(View.VISIBLE);
        }
    }

    protected void setTipGone() {
        if (mSmsSuccessTipTV != null) {
            mSmsSuccessTipTV.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLoginAction() {
        String mobile = isHistoryMode ? mMobileTV.getText().toString() : mMobileET.getText().toString();
        signIn(mobile, mSMSCodeET.getText().toString());
    }
}
