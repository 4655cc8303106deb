// Stand-in for the older AliUser SDK's registration SMS step: the mobile number ("mobileForSms",
// "displayCountryCode") and a code field. No SMS or account server stands behind it: the code
// entered is taken as the new account's password and the number signs in, as the sign-in
// stand-in does for any account.
package com.ali.user.mobile.register.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.base.BaseActivity;
import com.taobao.login4android.login.LoginController;

/**
 * Builds its page in code from the intent extras. The confirm button stays disabled until signIn
 * answers, and both listener results run on the UI thread: success finishes the activity, and
 * failure re-enables the button and toasts the message.
 */
public class AliUserRegisterSMSActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String mobile = getIntent().getStringExtra("mobileForSms");
        String countryCode = getIntent().getStringExtra("displayCountryCode");
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView mobileView = new TextView(this);
        mobileView.setText((countryCode == null ? "" : countryCode + " ") + mobile);
        final EditText codeInput = new EditText(this);
        codeInput.setHint("验证码");
        final Button confirm = new Button(this);
        confirm.setText("注册并登录");
        page.addView(mobileView);
        page.addView(codeInput);
        page.addView(confirm);
        setContentView(page);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeInput.getText().toString();
                if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)) {
                    toast("请输入验证码", Toast.LENGTH_SHORT);
                    return;
                }
                confirm.setEnabled(false);
                LoginController.getInstance().signIn(AliUserRegisterSMSActivity.this, mobile, code, 0, new LoginController.SignInListener() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFail(final int code, final String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                confirm.setEnabled(true);
                                toast(message, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
            }
        });
    }
}
