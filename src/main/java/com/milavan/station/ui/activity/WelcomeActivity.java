/*
 * Splash screen that registers a login broadcast receiver when it is created and, one second
 * later, posts a navigation runnable that holds this activity. onDestroy unregisters and clears
 * the receiver before the base cleanup runs.
 */
package com.milavan.station.ui.activity;

import android.os.Bundle;
import android.os.Handler;

import com.milavan.station.R;
import com.milavan.station.init.LoginBroadcastReceiver;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.ui.presenter.BasePresenter;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

import java.util.List;

import roboguice.inject.ContentView;

@ContentView(R.layout.layout_welcome)
public class WelcomeActivity extends BaseRoboActivity {

    /**
     * Delay in milliseconds before the navigation runnable runs.
     */
    public static final long SPLASH_DELAY_MILLIS = 1000L;

    private LoginBroadcastReceiver mLoginReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLoginReceiver = new LoginBroadcastReceiver(this, this);
        LoginBroadcastHelper.registerLoginReceiver(this, mLoginReceiver);
        new Handler().postDelayed(new WelcomeNavigationRunnable(this), SPLASH_DELAY_MILLIS);
    }

    @Override
    protected void onDestroy() {
        // The null check together with clearing the field means the receiver is unregistered only
        // once.
        if (mLoginReceiver != null) {
            LoginBroadcastHelper.unregisterLoginReceiver(this, mLoginReceiver);
            mLoginReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public List<BasePresenter> getPresenters() {
        // No presenter list is supplied for this screen.
        return null;
    }
}
