/*
 * Builds a phone-number and SMS-code login screen on top of an inherited login fragment. It
 * supplies its own layout, shows the mobile page, and adds an agreement checkbox that controls
 * whether the login button can be used. initViews sets up the listeners first, then hands the
 * mobile page to the base class's setup, then draws the checkbox, clears the region code and shows
 * the password-login switch. setProtocolAgreedStates and the overridden checkSignInable share the
 * protocolAgreed flag, so each toggle redraws the box and checks again whether sending a code and
 * signing in are allowed. Other overrides turn off auto-login on every resume and hand off to the
 * other login flow through the runtime singleton.
 */
package com.milavan.station.init.login;

import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.user.mobile.login.ui.AliUserMobileLoginFragment;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.core.R;
import com.milavan.station.utils.DisplayUtil;
import com.milavan.station.utils.URLUtils;

/**
 * 淘宝登录
 */
public class STaobaoMobileFragment extends AliUserMobileLoginFragment {
    private View loginPageMobile;
    private ImageView loginMsgTag;
    private ConstraintLayout loginMethodSwitch;
    private Button loginMethodSwitchBtn;
    private TextView protocolAgreeSwitch;
    /**
     * Starts false, so the box is drawn unchecked and checkSignInable cannot enable sign-in until
     * the agreement text is tapped.
     */
    private boolean protocolAgreed = false;
    /**
     * Side length of the checkbox drawable in pixels, converted from 16 dp in initViews, so the
     * value depends on screen density.
     */
    private int drawableSizeInPix;
    /**
     * Time in milliseconds of the last accepted tap on the agreement title; the starting value of
     * 0 lets the first tap through.
     */
    private Long clickTime = 0L;

    @Override
    protected int getLayoutContent() {
        return R.layout.login_base_layout_phone;
    }

    @Override
    public void initViews(View view) {
        // The banner is shown only when the runtime reports "phone" as the source; otherwise the
        // layout's own visibility stays in place.
        if ("phone".equals(MilavanRuntime.getInstance().getSourceFrom())){
            view.findViewById(R.id.login_banner).setVisibility(View.VISIBLE);
        }
        loginPageMobile = view.findViewById(R.id.login_page_mobile);
        loginPageMobile.setVisibility(View.VISIBLE);
        drawableSizeInPix = DisplayUtil.dip2px(getContext(), 16.0F);
        protocolAgreeSwitch = (TextView)loginPageMobile.findViewById(R.id.protocol_agree_text);
        protocolAgreeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the flag and redraws, so two taps bring the screen back to where
                // it started.
                protocolAgreed = !protocolAgreed;
                setProtocolAgreedStates();
            }
        });

        loginPageMobile.findViewById(R.id.protocol_agree_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                synchronized (this) {
                    // Debounce example: a tap at 5000 opens the page and stores 5000; a tap at
                    // 5600 is ignored because 600 is not more than 1000; a tap at 6200 opens it
                    // again.
                    if((System.currentTimeMillis() - clickTime) > 1000L){
                        URLUtils.navToStationPage(getActivity(),
                                "https://page.milavan.com/cn/docs/?spm=a2d5h.12421324.0.0#/content/yizhanzhanggui_privacy_updated");
                        clickTime = System.currentTimeMillis();
                    }
                }
            }
        });
        // The listeners above are set before the base setup runs, while the checkbox drawing below
        // comes after it because it reads inherited input views through checkSignInable.
        super.initViews(loginPageMobile);

        setProtocolAgreedStates();
        loginMethodSwitch = (ConstraintLayout) loginPageMobile.findViewById(R.id.login_method_switch_btn);
        loginMethodSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchToMilavanLogin();
            }
        });
        /*
         针对驿站APP，定制登录页面逻辑
         去掉区号
         */
        TextView regionTV = (TextView)loginPageMobile.findViewById(R.id.aliuser_region_tv);
        // Setting empty text leaves the region view in the layout but shows nothing in it.
        regionTV.setText("");

        /*** 显示密码登录 ***/
        TextView loginSwitchBtn =(TextView)loginPageMobile.findViewById(R.id.aliuser_login_switch_pwdlogin);
        loginSwitchBtn.setVisibility(View.VISIBLE);
    }

    private void setProtocolAgreedStates() {
        Drawable drawable;
        if (protocolAgreed) {
            drawable = getResources().getDrawable(R.drawable.dialog_choose_package_tag_selected);
        }else{
            drawable = getResources().getDrawable(R.drawable.dialog_choose_package_tag_unselected);
        }
        // The box spans 0 to drawableSizeInPix on both axes.
        drawable.setBounds(0, 0, drawableSizeInPix, drawableSizeInPix);
        protocolAgreeSwitch.setCompoundDrawables(drawable, null, null, null);

        // Passing the mobile field makes checkSignInable also recheck the send-code button, not
        // only the login button.
        checkSignInable((EditText) loginPageMobile.findViewById(R.id.aliuser_login_mobile_et));
    }

    @Override
    protected void checkSignInable(EditText editText) {
        //校验登录按钮是否可以点击
        if (null == mMobileET || null == mSMSCodeET) {
            mLoginBtn.setEnabled(false);
            return;
        }
        // A null editText leaves both buttons as they are.
        if (null != editText) {
            String loginId = mMobileET.getText().toString();
            // In history mode the id is read from the text view instead of the edit box.
            if (isHistoryMode) {
                loginId = mMobileTV.getText().toString();
            }
            if (editText.getId() == R.id.aliuser_login_mobile_et) {
                // The send-code button stays off while its countdown is running, even when an id
                // is present.
                if (!TextUtils.isEmpty(loginId) && !mSendSMSCodeBtn.isCountDowning()) {
                    mSendSMSCodeBtn.setEnabled(true);
                } else {
                    mSendSMSCodeBtn.setEnabled(false);
                }
            }

            String loginSMSCode = mSMSCodeET.getText().toString();
            // Example: with the box agreed and a non-empty id, code "123" gives false because its
            // length is below 4, while "1234" gives true.
            boolean canSignIn =
                    protocolAgreed && !TextUtils.isEmpty(loginId) && !TextUtils.isEmpty(loginSMSCode) && loginSMSCode.length() >= 4;
            mLoginBtn.setEnabled(canSignIn);
        }
    }

    @Override
    public void onSendSMSSuccess(long interval, boolean sendSmsByVMsg) {
        super.onSendSMSSuccess(interval, sendSmsByVMsg);
        // The tip view is updated only when it exists.
        if (mSmsSuccessTipTV != null) {
            mSmsSuccessTipTV.setText(" 验证码已发送");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        //关闭autoLogin开关
        MilavanRuntime.getInstance().setTaobaoAutoLogin(false);
    }

    private void switchToMilavanLogin() {
        MilavanRuntime.getInstance().changeToMilavanLogin(getContext());
    }

    @Override
    public int getLoginSite() {
        // Site 0 is the same value that StationLoginProvider sets in its constructor.
        return 0;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

}
