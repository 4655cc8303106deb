// Stand-in for the AliUser login SDK's login screen. It shows the host's own login fragments as
// configured through AliUserLogin.setLoginAppreanceExtions (password login, or SMS login when the
// app provider prefers it); leaving the screen without signing in cancels the login.
package com.ali.user.mobile.login.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.dataprovider.IDataProvider;
import com.ali.user.mobile.base.ui.BaseActivity;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.taobao.login4android.Login;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;
import com.taobao.login4android.login.LoginController;

public class UserLoginActivity extends BaseActivity {
    private static final String TAG = "login.UserLoginActivity";
    /** The login an older-SDK page goes on with after a web step. */
    public com.ali.user.mobile.login.param.LoginParam mLoginParam;
    private int containerId;
    private boolean signedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(mToolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        if (savedInstanceState == null) {
            if (prefersSmsLogin()) {
                showMobileLogin();
            } else {
                showPasswordLogin();
            }
        }
    }

    private boolean prefersSmsLogin() {
        IDataProvider provider = DataProviderFactory.getDataProvider();
        return provider instanceof DefaultTaobaoAppProvider && ((DefaultTaobaoAppProvider) provider).isSmsLoginPriority();
    }

    public void showPasswordLogin() {
        LoginApprearanceExtensions extensions = AliUserLogin.mAppreanceExtentions;
        Class<?> clazz = extensions == null ? null : extensions.getFullyCustomizeLoginFragment();
        showFragment(clazz, AliUserLoginFragment.class);
    }

    public void showMobileLogin() {
        LoginApprearanceExtensions extensions = AliUserLogin.mAppreanceExtentions;
        Class<?> clazz = extensions == null ? null : extensions.getFullyCustomizeMobileLoginFragment();
        showFragment(clazz, AliUserMobileLoginFragment.class);
    }

    private void showFragment(Class<?> clazz, Class<? extends Fragment> fallback) {
        Fragment fragment = null;
        if (clazz != null && Fragment.class.isAssignableFrom(clazz)) {
            try {
                fragment = (Fragment) clazz.newInstance();
            } catch (Exception e) {
                Log.e(TAG, "cannot create " + clazz.getName(), e);
            }
        }
        if (fragment == null) {
            try {
                fragment = fallback.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitNow();
    }

    /**
     * Called by the login fragments once the sign-in went through.
     */
    void onSignedIn() {
        signedIn = true;
        finish();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(containerId);
        if (fragment instanceof AliUserLoginFragment && ((AliUserLoginFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (!signedIn && isFinishing() && !Login.checkSessionValid()) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(containerId);
            int site = fragment instanceof AliUserLoginFragment ? ((AliUserLoginFragment) fragment).getLoginSite() : 0;
            LoginController.getInstance().cancelLogin(site);
        }
        super.onDestroy();
    }
}
