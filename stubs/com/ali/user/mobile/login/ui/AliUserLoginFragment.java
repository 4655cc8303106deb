// Stand-in for the AliUser login SDK's password login fragment. Subclasses give the layout
// (getLayoutContent) and extend initViews; the account, password and login views are looked up by
// the SDK's id names (aliuser_login_account_et, aliuser_login_password_et, aliuser_login_login_btn,
// aliuser_login_account_tv, aliuser_login_avatar_iv) and added to the page when the layout lacks
// them. Login signs in through LoginController on the fragment's login site.
// Pages written against the older SDK's login page (a CommonLoginFragment with its own views) bind
// those views (mAccountCompleteTextView, mPasswordInputBox, mLoginButton, ...) and call afterViews:
// the login then reads them.
package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ali.user.mobile.base.ui.BaseActivity;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.biz.LoginBusiness;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.rpc.login.model.DefaultLoginResponseData;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.ui.widget.AUAutoCompleteTextView;
import com.ali.user.mobile.ui.widget.AUCheckCodeGetter;
import com.ali.user.mobile.ui.widget.AUPwdInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.login.LoginController;

public class AliUserLoginFragment extends Fragment implements View.OnClickListener {
    protected BaseActivity mAttachedActivity;
    protected Toolbar mToolbar;
    protected EditText mAccountET;
    protected EditText mPasswordET;
    protected TextView mAccountTV;
    protected Button mLoginBtn;
    protected ImageView mAvatarIV;
    protected boolean isHistoryMode;

    // The older SDK's page members.
    protected LoginParam mLoginParam = new LoginParam();
    protected LoginBusiness mLoginBusiness;
    protected FragmentManager mFragmentManager;
    protected View mViewContainers;
    protected TextView mLoginFindPwd;
    protected AUCheckCodeGetter mLoginCheckCodeGetter;
    protected AUTitleBar mTitleBar;
    protected TextView mSwitchUserLogin;
    protected AUAutoCompleteTextView mAccountCompleteTextView;
    protected TextView mRegistNewTV;
    protected Button mLoginButton;
    protected AUPwdInputBox mPasswordInputBox;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** A sign-in the host refused ends the Havana session (NOTIFY_LOGOUT): login may be retried. */
    private final BroadcastReceiver loginEndReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean ended = LoginAction.NOTIFY_LOGOUT.name().equals(action) || LoginAction.NOTIFY_LOGIN_FAILED.name().equals(action);
            if (ended && isAdded() && mLoginBtn != null) {
                checkSignInable();
            }
        }
    };

    /**
     * The page layout; 0 builds the page from plain views.
     */
    protected int getLayoutContent() {
        return 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            mAttachedActivity = (BaseActivity) context;
            mToolbar = mAttachedActivity.getToolbar();
            mFragmentManager = mAttachedActivity.getSupportFragmentManager();
            if (mLoginBusiness == null) {
                mLoginBusiness = new LoginBusiness(mAttachedActivity, null);
            }
        }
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
        if (mToolbar == null) {
            mToolbar = new Toolbar(inflater.getContext());
        }
        initViews(view);
        LoginBroadcastHelper.registerLoginReceiver(inflater.getContext(), loginEndReceiver);
        return view;
    }

    @Override
    public void onDestroyView() {
        LoginBroadcastHelper.unregisterLoginReceiver(getContext(), loginEndReceiver);
        super.onDestroyView();
    }

    public BaseActivity getBaseActivity() {
        return mAttachedActivity;
    }

    /**
     * Binds the login views of the page (or of the sub-page a subclass hands in).
     */
    public void initViews(View view) {
        mAccountET = findOrAdd(view, "aliuser_login_account_et", EditText.class);
        mPasswordET = findOrAdd(view, "aliuser_login_password_et", EditText.class);
        mPasswordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mLoginBtn = findOrAdd(view, "aliuser_login_login_btn", Button.class);
        if (TextUtils.isEmpty(mLoginBtn.getText())) {
            mLoginBtn.setText("登录");
        }
        mAccountTV = find(view, "aliuser_login_account_tv");
        mAvatarIV = find(view, "aliuser_login_avatar_iv");
        if (mAvatarIV == null) {
            mAvatarIV = new ImageView(view.getContext());
        }
        if (mAccountTV == null) {
            mAccountTV = new TextView(view.getContext());
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSignInable();
            }
        };
        mAccountET.addTextChangedListener(watcher);
        mPasswordET.addTextChangedListener(watcher);
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginAction();
            }
        });
        View switchSms = find(view, "aliuser_login_switch_smslogin");
        if (switchSms != null) {
            switchSms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof UserLoginActivity) {
                        ((UserLoginActivity) getActivity()).showMobileLogin();
                    }
                }
            });
        }
        checkSignInable();
    }

    /**
     * Wires the older SDK's page views a subclass bound: its account and password inputs and login
     * button take the place of the plain ones (which are hidden), its links and title bar buttons
     * come to onClick.
     */
    protected void afterViews() {
        if (mAccountCompleteTextView != null) {
            mAccountET = replace(mAccountET, mAccountCompleteTextView.getInputView());
        }
        if (mPasswordInputBox != null) {
            mPasswordET = replace(mPasswordET, mPasswordInputBox.getEtContent());
        }
        if (mLoginButton != null) {
            mLoginBtn = replace(mLoginBtn, mLoginButton);
        }
        for (View view : new View[]{mLoginButton, mSwitchUserLogin, mLoginFindPwd, mRegistNewTV}) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        if (mTitleBar != null) {
            mTitleBar.setBackButtonListener(this);
            mTitleBar.setRightButtonListener(this);
        }
    }

    private <T extends View> T replace(T plain, T bound) {
        if (plain != null && plain != bound) {
            plain.setVisibility(View.GONE);
        }
        return bound;
    }

    /**
     * Clicks on the older SDK's page views: login, back, password finding and registration.
     */
    @Override
    public void onClick(View v) {
        if (v == mLoginButton) {
            onLoginAction();
        } else if (v == mLoginFindPwd && mLoginBusiness != null) {
            mLoginBusiness.toForgetPassword(getActivity());
        } else if (v == mRegistNewTV && mLoginBusiness != null) {
            mLoginBusiness.toRegist(getActivity(), null);
        } else if (v.getId() != 0 && v.getId() == v.getResources().getIdentifier("title_bar_back_button", "id", v.getContext().getPackageName())
                && getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * The account type of the page's login.
     */
    public LoginType getLoginType() {
        return LoginType.TAOBAO_ACCOUNT;
    }

    protected void checkSignInable() {
        String account = isHistoryMode ? mAccountTV.getText().toString() : mAccountET.getText().toString();
        mLoginBtn.setEnabled(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(mPasswordET.getText()));
    }

    /**
     * Signs in with the entered account and password.
     */
    protected void onLoginAction() {
        String account = isHistoryMode ? mAccountTV.getText().toString() : mAccountET.getText().toString();
        signIn(account, mPasswordET.getText().toString());
    }

    protected void signIn(String account, String password) {
        mLoginBtn.setEnabled(false);
        LoginController.getInstance().signIn(getActivity(), account, password, getLoginSite(), new LoginController.SignInListener() {
            @Override
            public void onSuccess() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = getActivity();
                        if (activity instanceof UserLoginActivity) {
                            ((UserLoginActivity) activity).onSignedIn();
                        } else if (activity != null) {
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
                        if (!isAdded()) {
                            return;
                        }
                        mLoginBtn.setEnabled(true);
                        DefaultLoginResponseData response = new DefaultLoginResponseData();
                        response.code = code;
                        response.message = message;
                        onNotify(response);
                    }
                });
            }
        });
    }

    /**
     * A refused login: shows its message.
     */
    public void onNotify(RpcResponse rpcResponse) {
        if (rpcResponse != null && rpcResponse.message != null) {
            toast(rpcResponse.message, Toast.LENGTH_LONG);
        }
    }

    protected void updateAvatar(String avatarUrl) {
    }

    protected void toast(String message, int duration) {
        if (getContext() != null && message != null) {
            Toast.makeText(getContext(), message, duration).show();
        }
    }

    /**
     * The login site whose filter runs after sign-in; 0 is the Taobao site.
     */
    public int getLoginSite() {
        return 0;
    }

    /**
     * True when the fragment consumed the back key.
     */
    public boolean onBackPressed() {
        return false;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T find(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        if (id == 0) {
            return null;
        }
        return (T) root.findViewById(id);
    }

    /**
     * The view with that id name, or a new one of the type added at the end of the page.
     */
    protected <T extends View> T findOrAdd(View root, String idName, Class<T> type) {
        T view = find(root, idName);
        if (view != null) {
            return view;
        }
        try {
            view = type.getConstructor(Context.class).newInstance(root.getContext());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        view.setId(id != 0 ? id : View.generateViewId());
        if (root instanceof ViewGroup) {
            ((ViewGroup) root).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }
}
