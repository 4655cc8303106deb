// Stand-in for the Havana login SDK's broadcast helper: LoginAction and login-result intents go
// through the application's LocalBroadcastManager.
package com.ali.user.mobile.base.helper;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

public class BroadCastHelper {

    public static void sendBroadcast(LoginAction action) {
        LoginBroadcastHelper.sendBroadcast(DataProviderFactory.getApplicationContext(), action);
    }

    public static void sendLocalBroadCast(Intent intent) {
        Context context = DataProviderFactory.getApplicationContext();
        if (context != null && intent != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
