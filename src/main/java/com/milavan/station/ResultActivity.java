/*
 * Receives the result intent of an SSO login and hands it to SsoLogin.handleResultIntent, both in
 * onCreate and in onNewIntent when the activity is reused, then closes itself once the login
 * reports an outcome. A local broadcast receiver is registered before the intent is handled and is
 * unregistered in onDestroy. It finishes the screen on any of three login actions, and onFail
 * finishes it too.
 */
package com.milavan.station;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.android.sso.v2.launch.ILoginListener;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;

public class ResultActivity extends Activity implements ILoginListener {
    private static final String NEW_LINE = "\n";
    TextView refreshInfo;
    TextView ssoToken;
    private static final String Tag = "Login.ResultActivity";
    private BroadcastReceiver mLoginReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Success, failure and network error all lead to finish(), so this screen only lives until
        // the login flow reports some outcome.
        mLoginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, @NonNull Intent intent) {
                if ("com.ali.user.sdk.login.SUCCESS".equals(intent.getAction())) {
                    finish();
                } else if ("com.ali.user.sdk.login.FAIL".equals(intent.getAction())) {
                    finish();
                } else if ("com.ali.user.sdk.login.NETWORK_ERROR".equals(intent.getAction())) {
                    finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ali.user.sdk.login.SUCCESS");
        filter.addAction("com.ali.user.sdk.login.FAIL");
        filter.addAction("com.ali.user.sdk.login.NETWORK_ERROR");
        // Registration goes through the application context's LocalBroadcastManager instance, and
        // onDestroy must use that same instance to unregister the receiver.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(mLoginReceiver, filter);
        SsoLogin.handleResultIntent(this, getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check skips unregistering when onDestroy runs without the receiver having been
        // created.
        if (mLoginReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mLoginReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Left empty, so on success the screen closes only through the SUCCESS broadcast.
     */
    @Override
    public void onSuccess(Intent data) {
    }

    @Override
    public void onFail(SSOException e) {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so later getIntent calls see this newest result
        // rather than the one that started the activity.
        setIntent(intent);
        SsoLogin.handleResultIntent(this, intent);
    }
}
