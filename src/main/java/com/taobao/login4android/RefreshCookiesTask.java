/*
 * Refreshes login cookies and records the outcome: excuteTask asks LoginController to refresh with
 * the arguments true and false, and onPostExecute hands the Boolean result to onRefreshResult,
 * which stamps the last refresh time and notifies Login.
 */
package com.taobao.login4android;

import android.os.RemoteException;

import com.ali.user.mobile.app.init.Debuggable;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.log.LoginTLogAdapter;
import com.taobao.login4android.login.LoginController;
import com.taobao.login4android.thread.LoginAsyncTask;
import com.taobao.verify.Verifier;

final class RefreshCookiesTask extends LoginAsyncTask
{
  RefreshCookiesTask()
  {
    if (Boolean.FALSE)
      String.valueOf(Verifier.class);
  }

  public Boolean runRefreshCookies(Void... paramArrayOfVoid)
    throws RemoteException
  {
    return Boolean.valueOf(LoginController.getInstance().refreshCookies(true, false));
  }

  protected void onRefreshResult(Boolean paramBoolean)
  {
    // A failure backdates the stamp by 1680000 ms, so with the clock at 10000000 the stored time
    // is 8320000 instead of 10000000.
    if (paramBoolean.booleanValue())
      LoginStatus.setLastRefreshCookieTime(System.currentTimeMillis());
    else
      // 1680000 ms is 28 minutes
      LoginStatus.setLastRefreshCookieTime(System.currentTimeMillis() - 1680000L);
    // Notification comes after the stamp is written, so anything reacting to it already sees the
    // new time.
    Login.notifyRefreshResult(paramBoolean.booleanValue());
    if (Debuggable.isDebug())
      LoginTLogAdapter.d("login.LoginAsyncTask", "refreshCookies finish");
  }

  @Override
  public Object excuteTask(Object[] paramArrayOfObject)
    throws Exception
  {
    return runRefreshCookies((Void[])paramArrayOfObject);
  }

  @Override
  protected void onPostExecute(Object paramObject)
  {
    onRefreshResult((Boolean)paramObject);
  }
}
