package com.milavan.station.login;

import android.content.pm.ApplicationInfo;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.milavan.cnloginsdk.ui.fragment.CNUserMobileLoginFragment;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.core.R;
import com.milavan.station.init.Stage;
import com.milavan.station.navigation.Nav;
import com.milavan.station.utils.DisplayUtil;
import com.milavan.station.utils.SharedPreUtils;
import com.milavan.station.utils.URLUtils;

/**
 * SMS-code login for Milavan accounts on the shared phone layout. Login needs the protocol box
 * ticked, a phone number, and an SMS code of at least 4 characters.
 */
public class LoginMobileCodeFragment extends CNUserMobileLoginFragment {

    private Button loginMethodSwitchBtn;
    private ImageView loginMsgTag;

    private ConstraintLayout loginMethodSwitch;
    private View loginPageMobile;
    private LinearLayout mobileTaobaoLoginBtn;

    private boolean protocolAgreed = false;
    private TextView protocolAgreeSwitch;
    private int drawableSizeInPix;
    private Long clickTime = 0L;

    @Override
    protected int getLayoutContent() {
        return R.layout.login_base_layout_phone;
    }

    @Override
    public void initViews(View view) {
        if ("phone".equals(MilavanRuntime.getInstance().getSourceFrom())) {
            view.findViewById(R.id.login_banner).setVisibility(View.VISIBLE);
        }

        loginPageMobile = view.findViewById(R.id.login_page_mobile);
        loginPageMobile.setVisibility(View.VISIBLE);

        ((TextView) loginPageMobile.findViewById(R.id.textView_Title)).setText("菜鸟账号登录");
        ((TextView) loginPageMobile.findViewById(R.id.login_method_switch_textView)).setText("淘宝账号登录");
        ((ImageView) loginPageMobile.findViewById(R.id.login_sdk_logo)).setImageResource(R.drawable.icon_square_taobao_small);
        ((EditText) loginPageMobile.findViewById(R.id.aliuser_login_mobile_et)).setHint("请输入菜鸟账号的手机号码");


        // Side length of the protocol checkbox icon, used for its bounds in
        // setProtocolAgreedStates.
        drawableSizeInPix = DisplayUtil.dip2px(getContext(), 16);
        protocolAgreeSwitch = (TextView) loginPageMobile.findViewById(R.id.protocol_agree_text);
        protocolAgreeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                protocolAgreed = !protocolAgreed;
                setProtocolAgreedStates();
            }
        });
        loginPageMobile.findViewById(R.id.protocol_agree_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks within 1000 ms of the last accepted one are ignored. The first click
                // always passes because clickTime starts at 0.
                synchronized (this) {
                    if (System.currentTimeMillis() - clickTime > 1000) {
                        URLUtils.navToStationPage(getActivity(), LoginAccountPwdFragment.protocolUri);
                        clickTime = System.currentTimeMillis();
                    }
                }
            }
        });

        // The superclass gets the mobile sub-page, so its lookups are scoped to that page.
        super.initViews(loginPageMobile);
        // This must follow super.initViews. checkSignInable reads mMobileET, mSMSCodeET and
        // mLoginBtn, and forces login off while either input is still null.
        setProtocolAgreedStates();

        loginMethodSwitch = loginPageMobile.findViewById(R.id.login_method_switch_btn);
        loginMethodSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("MobileLoginFragment", "changeToTaobaoLogin");
                changeToTaobaoLogin();
            }
        });

        // The mobile field below gets a 44 dp start padding rounded to the nearest pixel: density
        // 2.0 gives 88.5, stored as 88, and density 3.0 gives 132. setPaddingRelative also sets
        // the start edge, so the inset follows the layout direction.
        mToolbar.setBackgroundColor(Color.parseColor("#FFFFFF"));

        ((TextView) loginPageMobile.findViewById(R.id.aliuser_region_tv)).setText("");

        ((TextView) loginPageMobile.findViewById(R.id.aliuser_login_switch_pwdlogin)).setVisibility(View.VISIBLE);
        ((EditText) loginPageMobile.findViewById(R.id.aliuser_login_mobile_et)).setPadding((int) (44 * getResources().getDisplayMetrics().density + 0.5f), 0, 0, 0);
        ((EditText) loginPageMobile.findViewById(R.id.aliuser_login_mobile_et)).setPaddingRelative((int) (44 * getResources().getDisplayMetrics().density + 0.5f), 0, 0, 0);

        // This is looked up from the root view, not from the mobile sub-page.
        switchEnvTextView = (TextView) view.findViewById(R.id.wc_switch_env_menu_view);
        setEnvButton();
    }

    private TextView switchEnvTextView;

    private void setProtocolAgreedStates() {
        Drawable drawable;
        if (protocolAgreed) {
            drawable = getResources().getDrawable(R.drawable.dialog_choose_package_tag_selected);
        } else {
            drawable = getResources().getDrawable(R.drawable.dialog_choose_package_tag_unselected);
        }
        drawable.setBounds(0, 0, drawableSizeInPix, drawableSizeInPix);
        protocolAgreeSwitch.setCompoundDrawables(drawable, null, null, null);

        // Passing the mobile field makes the send-SMS button get re-evaluated along with the login
        // button.
        checkSignInable((EditText) loginPageMobile.findViewById(R.id.aliuser_login_mobile_et));
    }

    @Override
    protected void checkSignInable(EditText et) {
        // While the SDK inputs are missing, login is forced off. A null et returns without
        // touching either button.
        if (mMobileET == null || mSMSCodeET == null) {
            mLoginBtn.setEnabled(false);
            return;
        }
        if (et == null) {
            return;
        }
        String phoneNumberInput = mMobileET.getText().toString();
        if(isHistoryMode){
            phoneNumberInput = mMobileTV.getText().toString();
        }
        // The send-SMS button changes only when the call comes from the mobile field. It stays off
        // during a countdown even when a number is entered.
        if (et.getId() == R.id.aliuser_login_mobile_et) {
            if (!TextUtils.isEmpty(phoneNumberInput) && !mSendSMSCodeBtn.isCountDowning()) {
                mSendSMSCodeBtn.setEnabled(true);
            } else {
                mSendSMSCodeBtn.setEnabled(false);
            }
        }
        boolean canSign = false;
        String smsCode = mSMSCodeET.getText().toString();
        if (protocolAgreed) {
            // A code of "123" keeps login off; "1234" enables it when a phone number is also
            // present.
            if (!TextUtils.isEmpty(phoneNumberInput) && !TextUtils.isEmpty(smsCode)
                    && smsCode.length() >= 4) {
                canSign = true;
            }
        }

        mLoginBtn.setEnabled(canSign);
    }

    @Override
    public void onSendSMSSuccess(long countdownTimer, boolean isContainSuggest) {
        // The superclass runs first, then the tip text is overwritten. This is skipped when the
        // tip view is absent.
        super.onSendSMSSuccess(countdownTimer, isContainSuggest);
        if (mSmsSuccessTipTV != null) {
            mSmsSuccessTipTV.setText(" 验证码已发送");
        }
    }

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

    private void setEnvButton() {
        // The environment switch appears only in debuggable builds; otherwise the view keeps its
        // layout state.
        boolean isDebug = (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (isDebug) {
            switchEnvTextView.setVisibility(View.VISIBLE);
            String env = SharedPreUtils.getInstance(getContext()).getEnvFlag();
            // An empty or null flag is labelled as ONLINE here; STMilavanMobileLoginFragment
            // labels it PRE. Unknown values keep the layout's text.
            if (Stage.TEST.getValue().equals(env)) {
                switchEnvTextView.setText("日常");
            } else if (Stage.PRE.getValue().equals(env)) {
                switchEnvTextView.setText("预发");
            } else if (TextUtils.isEmpty(env) || Stage.ONLINE.getValue().equals(env)) {
                switchEnvTextView.setText("线上");
            }
            // Opens the mock page and then finishes the hosting activity.
            switchEnvTextView.setOnClickListener(view -> {
                Nav.from(getContext()).toUri("http://milavan.com/mock");
                getActivity().finish();
            });
        }
    }

    /**
     * The same login site as the other Milavan-account fragments.
     */
    @Override
    public int getLoginSite() {
        return 21;
    }

}
