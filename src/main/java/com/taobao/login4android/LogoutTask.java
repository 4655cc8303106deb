/*
 * Logs the user out and then, if a context was supplied, opens the login page: excuteTask calls
 * LoginController's logout, and onPostExecute passes the null result on to
 * openLoginPageAfterLogout, which uses the stored context.
 */
package com.taobao.login4android;

import android.content.Context;
import android.os.RemoteException;

import com.ali.user.mobile.app.init.Debuggable;
import com.taobao.login4android.log.LoginTLogAdapter;
import com.taobao.login4android.login.LoginController;
import com.taobao.login4android.thread.LoginAsyncTask;
import com.taobao.verify.Verifier;

final class LogoutTask extends LoginAsyncTask
{
  /**
   * May be null, in which case logout still runs but no login page is opened.
   */
  final Context context;

  LogoutTask(Context paramContext)
  {
    this.context = paramContext;
    if (Boolean.FALSE)
      String.valueOf(Verifier.class);
  }

  public Void runLogout(Void... paramArrayOfVoid)
    throws RemoteException
  {
    LoginController.getInstance().logout();
    if (Debuggable.isDebug())
      LoginTLogAdapter.d("login.LoginAsyncTask", "logout finish");
    return null;
  }

  @Override
  public Object excuteTask(Object[] paramArrayOfObject)
    throws Exception
  {
    return runLogout((Void[])paramArrayOfObject);
  }

  @Override
  protected void onPostExecute(Object paramObject)
  {
    openLoginPageAfterLogout((Void)paramObject);
  }

  protected void openLoginPageAfterLogout(Void paramVoid)
  {
    if (this.context != null)
      LoginController.getInstance().openLoginPage(this.context);
  }
}
