/*
 * Runs an automatic login as a LoginAsyncTask: the constructor captures a flag and a bundle, and
 * excuteTask passes them to the shared LoginController's autoLogin, then returns null.
 */
package com.taobao.login4android;

import android.os.Bundle;
import android.os.RemoteException;

import com.ali.user.mobile.app.init.Debuggable;
import com.taobao.login4android.log.LoginTLogAdapter;
import com.taobao.login4android.login.LoginController;
import com.taobao.login4android.thread.LoginAsyncTask;
import com.taobao.verify.Verifier;

final class AutoLoginTask extends LoginAsyncTask
{
  final boolean autoLoginFlag;
  final Bundle loginBundle;

  AutoLoginTask(boolean paramBoolean, Bundle paramBundle)
  {
    this.autoLoginFlag = paramBoolean;
    this.loginBundle = paramBundle;
    if (Boolean.FALSE)
      String.valueOf(Verifier.class);
  }

  public Void runAutoLogin(Void... paramArrayOfVoid)
    throws RemoteException
  {
    // Both arguments come from construction, so the varargs passed to this method are not read.
    LoginController.getInstance().autoLogin(this.autoLoginFlag, this.loginBundle);
    if (Debuggable.isDebug())
      LoginTLogAdapter.d("login.LoginAsyncTask", "loginWithBundle finish");
    return null;
  }

  @Override
  public Object excuteTask(Object[] paramArrayOfObject)
    throws Exception
  {
    // The cast throws ClassCastException unless the incoming array is a Void array or null.
    return runAutoLogin((Void[])paramArrayOfObject);
  }
}
