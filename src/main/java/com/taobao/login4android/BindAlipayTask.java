/*
 * Binds an Alipay account as a LoginAsyncTask: the constructor stores an account string and a
 * token, and excuteTask forwards them to the shared LoginController's bindAlipay, then returns
 * null.
 */
package com.taobao.login4android;

import android.os.RemoteException;

import com.ali.user.mobile.app.init.Debuggable;
import com.taobao.login4android.log.LoginTLogAdapter;
import com.taobao.login4android.login.LoginController;
import com.taobao.login4android.thread.LoginAsyncTask;
import com.taobao.verify.Verifier;

final class BindAlipayTask extends LoginAsyncTask
{
  final String alipayAccount;
  final String alipayToken;

  BindAlipayTask(String paramString1, String paramString2)
  {
    this.alipayAccount = paramString1;
    this.alipayToken = paramString2;
    if (Boolean.FALSE)
      String.valueOf(Verifier.class);
  }

  public Void runBindAlipay(Void... paramArrayOfVoid)
    throws RemoteException
  {
    // The account goes first and the token second, matching the constructor's argument order.
    LoginController.getInstance().bindAlipay(this.alipayAccount, this.alipayToken);
    if (Debuggable.isDebug())
      LoginTLogAdapter.d("login.LoginAsyncTask", "bindAlipay finish");
    return null;
  }

  @Override
  public Object excuteTask(Object[] paramArrayOfObject)
    throws Exception
  {
    // Only the stored fields matter; the passed array is cast but its contents are not used.
    return runBindAlipay((Void[])paramArrayOfObject);
  }
}
