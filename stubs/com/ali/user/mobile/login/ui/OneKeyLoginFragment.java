// Stand-in for the AliUser login SDK's one-tap login fragment (login with the SIM's number through
// the carrier). No carrier one-tap service stands behind it: the one-tap button (id name
// aliuser_onekey_login_btn, added when the layout lacks it) says so and turns to the SMS login.
package com.ali.user.mobile.login.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ali.user.mobile.register.ProtocolModel;

public class OneKeyLoginFragment extends AliUserLoginFragment {
    protected Button mOneKeyLoginBtn;

    @Override
    public void initViews(View view) {
        mOneKeyLoginBtn = findOrAdd(view, "aliuser_onekey_login_btn", Button.class);
        if (TextUtils.isEmpty(mOneKeyLoginBtn.getText())) {
            mOneKeyLoginBtn.setText("本机号码一键登录");
        }
        mOneKeyLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOneKeyLogin();
            }
        });
    }

    protected void onOneKeyLogin() {
        toast("本机号码一键登录不可用，请用短信验证码登录", Toast.LENGTH_SHORT);
        if (getActivity() instanceof UserLoginActivity) {
            ((UserLoginActivity) getActivity()).showMobileLogin();
        }
    }

    /** The protocols shown under the one-tap button; none by default. */
    protected ProtocolModel getProtocolModel() {
        return new ProtocolModel();
    }
}
