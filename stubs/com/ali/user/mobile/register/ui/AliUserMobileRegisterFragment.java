// Stand-in for the AliUser login SDK's mobile registration fragment. The views are looked up by
// the SDK's id names (aliuser_register_mobile_et, aliuser_register_sms_code_et,
// aliuser_register_send_smscode_btn, aliuser_register_reg_btn, aliuser_register_protocol_tv) and
// added when the layout lacks them. No account server stands behind it: "send" only starts the
// countdown, and registering signs the mobile number in with the code entered as its password,
// as the sign-in stand-in does for any account.
package com.ali.user.mobile.register.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ali.user.mobile.register.ProtocolModel;
import com.ali.user.mobile.ui.widget.CountDownButton;
import com.ali.user.mobile.utils.ProtocolHelper;
import com.taobao.login4android.login.LoginController;

/**
 * Builds or inflates the page, binds the five views through findOrAdd, then wires the two buttons.
 * Registration posts each sign-in result to the main thread: success finishes the activity, and
 * failure re-enables the button and shows the message.
 */
public class AliUserMobileRegisterFragment extends Fragment {
    private static final long SMS_COUNTDOWN = 60000;

    protected EditText mMobileET;
    protected EditText mSMSCodeET;
    protected CountDownButton mSendSMSCodeBtn;
    protected Button mRegBtn;
    protected TextView mProtocolTV;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The page layout; 0 builds the page from plain views. */
    protected int getLayoutContent() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = getLayoutContent();
        View view;
        if (layout != 0) {
            view = inflater.inflate(layout, container, false);
        } else {
            LinearLayout page = new LinearLayout(inflater.getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            view = page;
        }
        initViews(view);
        return view;
    }

    protected void initViews(View view) {
        mMobileET = findOrAdd(view, "aliuser_register_mobile_et", EditText.class);
        mSMSCodeET = findOrAdd(view, "aliuser_register_sms_code_et", EditText.class);
        mSendSMSCodeBtn = findOrAdd(view, "aliuser_register_send_smscode_btn", CountDownButton.class);
        if (TextUtils.isEmpty(mSendSMSCodeBtn.getText())) {
            mSendSMSCodeBtn.setText("获取验证码");
        }
        mRegBtn = findOrAdd(view, "aliuser_register_reg_btn", Button.class);
        if (TextUtils.isEmpty(mRegBtn.getText())) {
            mRegBtn.setText("注册");
        }
        mProtocolTV = findOrAdd(view, "aliuser_register_protocol_tv", TextView.class);
        ProtocolHelper.generateProtocol(getProtocolModel(), getContext(), mProtocolTV, "Page_Reg", true);
        mSendSMSCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mMobileET.getText())) {
                    mSendSMSCodeBtn.startCountDown(SMS_COUNTDOWN);
                }
            }
        });
        mRegBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerAction();
            }
        });
    }

    /** The protocols shown on the page; none by default. */
    protected ProtocolModel getProtocolModel() {
        return new ProtocolModel();
    }

    protected void registerAction() {
        String mobile = mMobileET.getText().toString();
        String code = mSMSCodeET.getText().toString();
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)) {
            toast("请输入手机号和验证码", Toast.LENGTH_SHORT);
            return;
        }
        mRegBtn.setEnabled(false);
        LoginController.getInstance().signIn(getActivity(), mobile, code, 0, new LoginController.SignInListener() {
            @Override
            public void onSuccess() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                });
            }

            @Override
            public void onFail(final int code, final String message) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may be detached by the time the failure arrives, so isAdded
                        // guards the button and the toast.
                        if (isAdded()) {
                            mRegBtn.setEnabled(true);
                            toast(message, Toast.LENGTH_LONG);
                        }
                    }
                });
            }
        });
    }

    protected void toast(String message, int duration) {
        if (getContext() != null && message != null) {
            Toast.makeText(getContext(), message, duration).show();
        }
    }

    /** The view with that id name, or a new one of the type added at the end of the page. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findOrAdd(View root, String idName, Class<T> type) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        T view = id == 0 ? null : (T) root.findViewById(id);
        if (view != null) {
            return view;
        }
        try {
            view = type.getConstructor(Context.class).newInstance(root.getContext());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // A view missing from the layout keeps the resource id when the name exists, else gets a
        // generated one; a root that is not a ViewGroup leaves it unattached.
        view.setId(id != 0 ? id : View.generateViewId());
        if (root instanceof ViewGroup) {
            ((ViewGroup) root).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }
}
