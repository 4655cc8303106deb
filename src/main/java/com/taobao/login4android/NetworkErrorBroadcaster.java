/*
 * When run, resets the last cookie refresh time to zero and announces a network error with a local
 * broadcast.
 */
package com.taobao.login4android;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.verify.Verifier;

final class NetworkErrorBroadcaster
  implements Runnable
{
  NetworkErrorBroadcaster()
  {
    if (Boolean.FALSE)
      String.valueOf(Verifier.class);
  }

  @Override
  public void run()
  {
    LoginStatus.setLastRefreshCookieTime(0L);
    Intent localIntent = new Intent("com.ali.user.sdk.login.NETWORK_ERROR");
    // LocalBroadcastManager delivers only to receivers registered with it inside this app's
    // process, using the application context.
    LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(localIntent);
  }
}
