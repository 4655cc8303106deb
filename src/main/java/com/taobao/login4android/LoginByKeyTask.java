/*
 * Logs in with a key as a LoginAsyncTask: the constructor captures a key string and an integer key
 * type, and excuteTask forwards both to the shared LoginController's loginByKey, returning null.
 */
package com.taobao.login4android;

import android.os.RemoteException;

import com.ali.user.mobile.app.init.Debuggable;
import com.taobao.login4android.log.LoginTLogAdapter;
import com.taobao.login4android.login.LoginController;
import com.taobao.login4android.thread.LoginAsyncTask;
import com.taobao.verify.Verifier;

final class LoginByKeyTask extends LoginAsyncTask
{
  final String key;
  final int keyType;

  LoginByKeyTask(String paramString, int paramInt)
  {
    this.key = paramString;
    this.keyType = paramInt;
    if (Boolean.FALSE)
      String.valueOf(Verifier.class);
  }

  public Void runLoginByKey(Void... paramArrayOfVoid)
    throws RemoteException
  {
    // The key type is passed as given; this task does not check its range or whether the key is
    // null.
    LoginController.getInstance().loginByKey(this.key, this.keyType);
    if (Debuggable.isDebug())
      LoginTLogAdapter.d("login.LoginAsyncTask", "loginByKey finish");
    return null;
  }

  @Override
  public Object excuteTask(Object[] paramArrayOfObject)
    throws Exception
  {
    return runLoginByKey((Void[])paramArrayOfObject);
  }
}
