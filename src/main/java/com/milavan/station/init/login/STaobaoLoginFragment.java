/*
 * Adapts the Ali user password login to a layout whose password panel is a child view. initViews
 * wires its own listeners on that panel, then hands the panel, not the root view, to the parent's
 * initViews. The protocolAgreed flag is shared by three parts: the agree-text listener flips it,
 * setProtocolAgreedStates redraws the checkbox from it, and checkSignInable uses it to gate the
 * login button. checkSignInable is an override, so this enable rule replaces the parent's. Each
 * resume turns Taobao auto-login off in MilavanRuntime.
 */
package com.milavan.station.init.login;

import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.user.mobile.login.ui.AliUserLoginFragment;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.core.R;
import com.milavan.station.login.LoginAccountPwdFragment;
import com.milavan.station.utils.DisplayUtil;
import com.milavan.station.utils.URLUtils;

/**
 * Taobao password login on the shared phone layout. Login needs the protocol box ticked and both
 * fields filled. The switch button goes back to Milavan login.
 */
public class STaobaoLoginFragment extends AliUserLoginFragment {

    private Button loginMethodSwitchBtn;
    private ImageView loginMsgTag;

    private ConstraintLayout loginMethodSwitch;
    private View loginPagePasswd;

    /**
     * The flag starts false, so the login button stays disabled until the user taps the agree
     * text, whatever has been typed.
     */
    private boolean protocolAgreed = false;
    private TextView protocolAgreeSwitch;
    private int drawableSizeInPix;
    /**
     * Holds the time, in epoch milliseconds, when the protocol page was last opened. Starting at 0
     * lets the first tap through.
     */
    private Long clickTime = 0L;

    @Override
    protected int getLayoutContent() {
        return R.layout.login_base_layout_phone;
    }


    @Override
    public void initViews(View view) {
        // Putting the constant first avoids a null source throwing. Only the phone source makes
        // the banner visible.
        if ("phone".equals(MilavanRuntime.getInstance().getSourceFrom())) {
            view.findViewById(R.id.login_banner).setVisibility(View.VISIBLE);
        }

        loginPagePasswd = view.findViewById(R.id.login_page_passwd);
        loginPagePasswd.setVisibility(View.VISIBLE);

        // Converts 16 dp to pixels once. The result is used as both the width and height of the
        // checkbox drawable.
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
                synchronized (this) {
                    // Taps within 1000 ms of the last opening are ignored. For example, taps at t
                    // and t+600 ms open the page once, and a tap at t+1200 ms opens it again.
                    if (System.currentTimeMillis() - clickTime > 1000) {
                        URLUtils.navToStationPage(getActivity(), LoginAccountPwdFragment.protocolUri);
                        clickTime = System.currentTimeMillis();
                    }
                }
            }
        });
        // setProtocolAgreedStates follows this call because its checkSignInable step reads the
        // parent's account, password and login-button fields.
        super.initViews(loginPagePasswd);
        setProtocolAgreedStates();
        loginMethodSwitch = loginPagePasswd.findViewById(R.id.login_method_switch_btn);
        loginMethodSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToMilavanLogin();
            }
        });
        ((TextView) loginPagePasswd.findViewById(R.id.aliuser_login_switch_smslogin)).setVisibility(View.VISIBLE);
    }

    private void setProtocolAgreedStates() {
        Drawable drawable;
        if (protocolAgreed) {
            drawable = getResources().getDrawable(R.drawable.dialog_choose_package_tag_selected);
        } else {
            drawable = getResources().getDrawable(R.drawable.dialog_choose_package_tag_unselected);
        }
        // Bounds must be set before setCompoundDrawables. The box spans 0 to drawableSizeInPix.
        drawable.setBounds(0, 0, drawableSizeInPix, drawableSizeInPix);
        protocolAgreeSwitch.setCompoundDrawables(drawable, null, null, null);

        checkSignInable();
    }

    @Override
    protected void checkSignInable() {

        // In history mode the account is read from the text view rather than the edit text. For
        // example, if both fields are filled but the box is unticked, the button stays disabled.
        String accountInput = mAccountET.getText().toString();
        if(isHistoryMode){
            accountInput = mAccountTV.getText().toString();
        }

        String passwordInput = mPasswordET.getText().toString();
        boolean canSign = !TextUtils.isEmpty(accountInput) && !TextUtils.isEmpty(passwordInput);
        if (protocolAgreed && canSign) {
            mLoginBtn.setEnabled(true);
        } else {
            mLoginBtn.setEnabled(false);
        }
    }


    private void switchToMilavanLogin() {
        MilavanRuntime.getInstance().changeToMilavanLogin(getContext());
    }

    @Override
    public int getLoginSite() {
        // Returns 0, unlike the 21 returned by the Milavan-account fragments.
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs after the parent's onResume on every resume, so returning to this screen
        // always clears Taobao auto-login.
        MilavanRuntime.getInstance().setTaobaoAutoLogin(false);
    }

}
