/*
 * Shows the mobile-number Milavan login with its own layout and a button that hands over to Taobao
 * login through MilavanRuntime. On debuggable builds it also shows an environment switch, labelled
 * from the flag stored in SharedPreUtils. Tapping the switch asks Nav to open the mock page, then
 * finishes the host activity. setEnvButton relies on initViews having found switchEnvTextView
 * first, so it is only called from there.
 */
package com.milavan.station.init.login;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.cnloginsdk.ui.fragment.CNUserMobileLoginFragment;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.core.R;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.init.Stage;
import com.milavan.station.navigation.Nav;
import com.milavan.station.utils.SharedPreUtils;

public class STMilavanMobileLoginFragment extends CNUserMobileLoginFragment {

    private TextView switchEnvTextView;

    @Override
    protected int getLayoutContent() {
        return R.layout.st_milavan_mobile_loginfragment;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // The field is declared further down the class. It is assigned only here, after the parent
        // has built its views.
        mobileTaobaoLoginBtn = (LinearLayout) view.findViewById(R.id.cnloginsdk_mobilelogin_stbao);
        mobileTaobaoLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginByTaobao();
            }
        });

        switchEnvTextView = (TextView) view.findViewById(R.id.wc_switch_env_menu_view);
        setEnvButton();
    }

    private void setEnvButton() {
        // FLAG_DEBUGGABLE comes from the manifest's debuggable setting. When it is clear, nothing
        // below runs, so the switch keeps whatever visibility and text the layout gives it and
        // gets no click listener.
        boolean isDebug = (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (isDebug) {
            switchEnvTextView.setVisibility(View.VISIBLE);
            String env = SharedPreUtils.getInstance(getContext()).getEnvFlag();
            // An empty or null flag is labelled as PRE here, unlike in
            // LoginMobileCodeFragment. The empty check comes first, so env.equals never runs
            // on null. Unknown values keep the layout's text.
            if (TextUtils.isEmpty(env) || env.equals(Stage.PRE.getValue())) {
                switchEnvTextView.setText("预发");
            } else if (env.equals(Stage.TEST.getValue())) {
                switchEnvTextView.setText("日常");
            } else if (env.equals(Stage.ONLINE.getValue())) {
                switchEnvTextView.setText("线上");
            }
            switchEnvTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Nav.from(getContext()).toUri("http://milavan.com/mock");
                    // The activity is closed once the mock page has been requested, so the login
                    // screen does not stay open beneath it.
                    getActivity().finish();
                }
            });
        }
    }

    private LinearLayout mobileTaobaoLoginBtn;

    private void loginByTaobao() {
        ToastUtil.show(getContext(),"切换到淘宝登录");
        MilavanRuntime.getInstance().changeToTaobaoLogin(getContext());
    }

    @Override
    public int getLoginSite() {
        // This matches STMilavanLoginFragment, so both Milavan-account screens report the same
        // site.
        return 21;
    }
}
