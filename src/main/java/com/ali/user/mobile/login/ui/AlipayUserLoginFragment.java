/*
 * Shows the Alipay account login screen as a fragment. onCreate reads the login parameters and
 * render start time from the fragment arguments and logs a page event. onCreateView takes the
 * superclass view or inflates its own layout, then binds each widget to the inherited fields
 * before afterViews wires them up. A click on the switch link hides this fragment and shows or
 * adds the Taobao login fragment in the shared container, and the title bar's right button opens a
 * help page. Tracking hits are sent for page appearance, password reveal and both buttons.
 */
package com.ali.user.mobile.login.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUAutoCompleteTextView;
import com.ali.user.mobile.ui.widget.AUCheckCodeGetter;
import com.ali.user.mobile.ui.widget.AUPwdInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.webview.WebViewActivity;
import com.taobao.statistic.TBS;
import com.taobao.verify.Verifier;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

/**
 * 支付宝登录页面。
 */
public class AlipayUserLoginFragment extends AliUserLoginFragment {

    /** 开始渲染时间，用于埋点计算渲染时间*/
    public long mRenderStartTime;

    public AlipayUserLoginFragment() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        TBS.Ext.commitEvent("Page_Login", 2001, "");
    }
    
    
    /**
     * mLoginParam is replaced by whatever the "key_loginParam" argument holds, which may be null.
     * In that case isFromRegist keeps its value and registAccount becomes an empty string.
     * mLoginBusiness is dereferenced here, so it must already exist when onCreate runs.
     */
    private void initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLoginParam = (LoginParam) bundle.get("key_loginParam");
            if (mLoginParam != null) {
                mLoginBusiness.isFromRegist = mLoginParam.isFromRegister;
            }
            mLoginBusiness.utFromRegist = bundle.getBoolean("ut_from_register");
            mLoginBusiness.registAccount = mLoginParam == null ? "" : mLoginParam.loginAccount;
            mRenderStartTime = bundle.getLong("startTime");
        }
        // A missing "startTime" argument reads as 0 from getLong, so rendering time is measured
        // from now instead.
        if(mRenderStartTime<=0){
            mRenderStartTime = System.currentTimeMillis();
        }
    }



    @Override
    protected int getLayoutContent() {
        return R.layout.alipayuser_login_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The superclass may return no view; the Alipay layout is then inflated directly, so
        // afterSetContentView always gets a root.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if(rootView==null){
            rootView = inflater.inflate(R.layout.alipayuser_login_fragment, container, false);
        }

        afterSetContentView(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes whatever page the tracker holds for this activity before opening Page_Login2, so
        // every resume is recorded as a new appearance.
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(getActivity(), "Page_Login2");
    }

    /**
     * Every lookup here must finish before afterViews, which is called last and reads these
     * fields.
     */
    private void afterSetContentView(View view) {
        mViewContainers = view.findViewById(R.id.viewContainers);
        mLoginFindPwd = (TextView) view.findViewById(R.id.loginFindPwd);
        mLoginCheckCodeGetter = (AUCheckCodeGetter) view.findViewById(R.id.checkCodeGetter);
        mTitleBar = (AUTitleBar) view.findViewById(R.id.titlebar);
        mSwitchUserLogin = (TextView) view.findViewById(R.id.switchLogin);
        mAccountCompleteTextView = (AUAutoCompleteTextView) view.findViewById(R.id.userAccountInput);
        mRegistNewTV = (TextView) view.findViewById(R.id.registNewUser);
        mLoginButton = (Button) view.findViewById(R.id.loginButton);
        mPasswordInputBox = (AUPwdInputBox) view.findViewById(R.id.userPasswordInput);
        mPasswordInputBox.setPasswordVisibleStateChangeListener(new AUPwdInputBox.PasswordVisibleStateChangeListener() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public void onPasswordVisible(boolean visiable) {
                // Only revealing the password is tracked; hiding it sends no hit.
                if(visiable) {
                    UTHitBuilders.UTControlHitBuilder utDisplayHitBuilder = new UTHitBuilders.UTControlHitBuilder("Page_Login2",
                            "Page_Login2_Button-ShowPwd");
                    UTAnalytics.getInstance().getDefaultTracker().send(utDisplayHitBuilder.build());
                }

            }
        });

        afterViews();
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // Runs after super.afterViews, so the registration link stays hidden whatever visibility
        // the superclass chain set.
        mRegistNewTV.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Shared click handling in the superclass runs first; only the switch link and the help
        // button are handled here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.switchLogin) {
            UTHitBuilders.UTControlHitBuilder utClickHitBuilderAlipayLogin = new UTHitBuilders.UTControlHitBuilder("Page_Login2",
                    "Page_Login2_Button-ChooseTaobaoLogin");
            UTAnalytics.getInstance().getDefaultTracker().send(utClickHitBuilderAlipayLogin.build());
            // Hides the Alipay fragment only while it is visible, then shows the Taobao fragment
            // if it exists and is hidden. Otherwise a new TaobaoUserLoginFragment is added to
            // loginContainer under that tag, and the commit may lose state.
            Fragment alipayFragment = mFragmentManager.findFragmentByTag("aliuser_alipay_login");
            if(alipayFragment != null && alipayFragment.isVisible()) {
                mFragmentManager.beginTransaction().hide(alipayFragment).commit();
            }

            Fragment taobaoFragment = mFragmentManager.findFragmentByTag("aliuser_taobao_login");
            if(taobaoFragment != null && taobaoFragment.isHidden()) {
                mFragmentManager.beginTransaction().show(taobaoFragment).commit();
            }else {
                TaobaoUserLoginFragment taobaoUserLoginFragment = new TaobaoUserLoginFragment();
                mFragmentManager.beginTransaction().add(R.id.loginContainer, taobaoUserLoginFragment, "aliuser_taobao_login").commitAllowingStateLoss();
            }
        } else if( id == R.id.title_bar_right_button) {

            UTHitBuilders.UTControlHitBuilder utClickHitBuilder = new UTHitBuilders.UTControlHitBuilder("Page_Login2",
                    "Page_Login2_Button-Help");
            UTAnalytics.getInstance().getDefaultTracker().send(utClickHitBuilder.build());

            // The help page opens in WebViewActivity, which receives its address through the
            // "UrlKey" extra.
            Intent intent1 = new Intent(mAttachedActivity, WebViewActivity.class);
            intent1.putExtra("UrlKey", "https://ihelp.example/pocket/visitorServicePortal.htm?from=n_signin_alipay");
            this.startActivity(intent1);
        }

    }

    @Override
    public LoginType getLoginType(){
        return LoginType.ALIPAY_ACCOUNT;
    }

    @Override
    public void onDestroy() {

        // The anonymous listener holds a reference to this fragment, so it is detached and the box
        // reference dropped before super.onDestroy.
        if(mPasswordInputBox!= null ){
            mPasswordInputBox.setPasswordVisibleStateChangeListener(null);
            mPasswordInputBox=null;
        }
        super.onDestroy();
    }
}
