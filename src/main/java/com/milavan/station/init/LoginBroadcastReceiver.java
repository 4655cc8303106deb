package com.milavan.station.init;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

/**
 * Login broadcasts for the older welcome screen: once the sign-in ends (success, failure or
 * cancel) the screen that registered it is finished and the receiver removes itself.
 */
public class LoginBroadcastReceiver extends BroadcastReceiver {
    private final Context mContext;
    private final Activity mActivity;

    public LoginBroadcastReceiver(Context context, Activity activity) {
        this.mContext = context;
        this.mActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        if (LoginAction.NOTIFY_LOGIN_SUCCESS.name().equals(action)
                || LoginAction.NOTIFY_LOGIN_FAILED.name().equals(action)
                || LoginAction.NOTIFY_LOGIN_CANCEL.name().equals(action)) {
            LoginBroadcastHelper.unregisterLoginReceiver(mContext, this);
            if (mActivity != null && !mActivity.isFinishing()) {
                mActivity.finish();
            }
        }
    }
}
