// Stand-in for the older AliUser SDK's remembered-account login screen: shows AccountFragment with
// the screen's extras; leaving it without signing in cancels the login.
package com.ali.user.mobile.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.login.param.LoginParam;

public class UserAccountActivity extends com.ali.user.mobile.base.BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            AccountFragment fragment = new AccountFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitNow();
        }
    }

    /** The login the screen was opened with, if any. */
    public LoginParam getLoginParam() {
        Object param = getIntent().getSerializableExtra("key_loginParam");
        return param instanceof LoginParam ? (LoginParam) param : null;
    }

    /** The user leaves the screen: the login is cancelled. */
    public void finishCurrentAndNotify() {
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.ali.user.sdk.login.CANCEL"));
        finish();
    }
}
