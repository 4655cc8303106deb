package com.milavan.station.login;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.milavan.cnloginsdk.ui.fragment.CNUserLoginFragment;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.core.R;
import com.milavan.station.utils.DisplayUtil;
import com.milavan.station.utils.URLUtils;

/**
 * Password login for Milavan accounts on the shared phone layout. The login button stays disabled
 * until the protocol box is ticked and both fields hold text.
 */
public class LoginAccountPwdFragment extends CNUserLoginFragment {

    private Button loginMethodSwitchBtn;
    private ImageView loginMsgTag;

    private ConstraintLayout loginMethodSwitch;
    private View loginPagePasswd;

    private boolean protocolAgreed = false;
    private TextView protocolAgreeSwitch;
    private int drawableSizeInPix;
    private Long clickTime = 0L;

    @Override
    protected int getLayoutContent() {
        return R.layout.login_base_layout_phone;
    }

    public static final String protocolUri = "https://docs.example/privacy";

    @Override
    public void initViews(View view) {
        // The banner shows only when the runtime source is exactly "phone". A null or any other
        // value leaves the layout's default visibility.
        if ("phone".equals(MilavanRuntime.getInstance().getSourceFrom())) {
            view.findViewById(R.id.login_banner).setVisibility(View.VISIBLE);
        }

        loginPagePasswd = view.findViewById(R.id.login_page_passwd);
        loginPagePasswd.setVisibility(View.VISIBLE);

        ((TextView) loginPagePasswd.findViewById(R.id.textView_Title)).setText("菜鸟账号登录");
        ((TextView) loginPagePasswd.findViewById(R.id.login_method_switch_textView)).setText("淘宝账号登录");
        ((ImageView) loginPagePasswd.findViewById(R.id.login_sdk_logo)).setImageResource(R.drawable.icon_square_taobao_small);
        ((EditText) loginPagePasswd.findViewById(R.id.aliuser_login_account_et)).setHint("请输入菜鸟账号");

        // Side length of the protocol checkbox icon. setProtocolAgreedStates derives the icon
        // bounds from it.
        drawableSizeInPix = DisplayUtil.dip2px(getContext(), 16);
        protocolAgreeSwitch = (TextView) loginPagePasswd.findViewById(R.id.protocol_agree_text);
        protocolAgreeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                protocolAgreed = !protocolAgreed;
                setProtocolAgreedStates();
            }
        });
        loginPagePasswd.findViewById(R.id.protocol_agree_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks within 1000 ms of the last accepted one are dropped. clickTime starts at
                // 0, so the first click always opens the page. For example, clicks at t and t+800
                // open it once, and a click at t+1200 opens it again.
                synchronized (this) {
                    if (System.currentTimeMillis() - clickTime > 1000) {
                        URLUtils.navToStationPage(getActivity(), protocolUri);
                        clickTime = System.currentTimeMillis();
                    }
                }
            }
        });
        // The superclass gets the password sub-page rather than the root, so its view lookups are
        // scoped to that page.
        super.initViews(loginPagePasswd);
        // This must stay after super.initViews, because it ends in checkSignInable, which
        // dereferences mAccountET, mPasswordET and mLoginBtn.
        setProtocolAgreedStates();
        loginMethodSwitch = loginPagePasswd.findViewById(R.id.login_method_switch_btn);
        loginMethodSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("LoginFragment", "changeToTaobaoLogin");
                changeToTaobaoLogin();
            }
        });

        mToolbar.setBackgroundColor(Color.parseColor("#FFFFFF"));

        ((TextView) loginPagePasswd.findViewById(R.id.aliuser_login_switch_smslogin)).setVisibility(View.VISIBLE);
    }

    private void setProtocolAgreedStates() {
        Drawable drawable;
        if (protocolAgreed) {
            drawable = getResources().getDrawable(R.drawable.dialog_choose_package_tag_selected);
        } else {
            drawable = getResources().getDrawable(R.drawable.dialog_choose_package_tag_unselected);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first.
        // The box spans 0 to drawableSizeInPix on both axes.
        drawable.setBounds(0, 0, drawableSizeInPix, drawableSizeInPix);
        protocolAgreeSwitch.setCompoundDrawables(drawable, null, null, null);

        checkSignInable();
    }

    @Override
    protected void checkSignInable() {

        String accountInput = mAccountET.getText().toString();
        // In history mode the account comes from mAccountTV instead of the editable field.
        if(isHistoryMode){
           accountInput = mAccountTV.getText().toString();
        }

        String passwordInput = mPasswordET.getText().toString();
        boolean canSign = !TextUtils.isEmpty(accountInput) && !TextUtils.isEmpty(passwordInput);
        // Every protocol toggle re-runs this, so unticking disables login even when both fields
        // are filled.
        if (protocolAgreed && canSign) {
            mLoginBtn.setEnabled(true);
        } else {
            mLoginBtn.setEnabled(false);
        }
    }

    /**
     * Opens the SDK login page with launchLoginFragment set. It does nothing when no
     * NavigatorService is available.
     */
    private void goQrCodeLoginFragment() {
        Log.e("STaobaoLoginFragment", "goQrCodeLoginFragment");
        NavigatorService navigator = ServiceFactory.getService(NavigatorService.class);
        if (navigator != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("launchLoginFragment", true);
            navigator.openLoginPage(mAttachedActivity, "", bundle);
        }
    }

    private void changeToTaobaoLogin() {
        MilavanRuntime.getInstance().changeToTaobaoLogin(getContext());
    }

    /**
     * Every Milavan-account fragment here returns 21; STaobaoLoginFragment returns 0.
     */
    @Override
    public int getLoginSite() {
        return 21;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

}
