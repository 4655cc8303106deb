/*
 * Pushes the current login session to other components on its own thread: run registers the
 * session's sid, ecode and user id with the Mtop instance for the stored context, then reports
 * nick and user id to TBS. Any exception along the way is caught and printed, so the thread ends
 * quietly.
 */
package com.taobao.login4android;

import android.content.Context;

import com.ali.user.mobile.app.init.Debuggable;
import com.taobao.login4android.log.LoginTLogAdapter;
import com.taobao.statistic.TBS;
import com.taobao.verify.Verifier;

import mtopsdk.mtop.intf.Mtop;

final class SessionSyncThread extends Thread
{
  final Context context;

  SessionSyncThread(Context paramContext)
  {
    this.context = paramContext;
    if (Boolean.FALSE)
      String.valueOf(Verifier.class);
  }

  @Override
  public void run()
  {
    try
    {
      if (Login.session != null)
        Mtop.instance(this.context).registerSessionInfo(Login.session.getSid(), Login.session.getEcode(), Login.session.getUserId());
      if (Debuggable.isDebug())
        LoginTLogAdapter.d("login.Login", "registeSessionInfo to mtopsdk:(sid:" + Login.session.getSid());
      // A null nick or user id is replaced by an empty string before reporting.
      String str1 = "";
      if (Login.session.getNick() != null)
        str1 = Login.session.getNick();
      String str2 = "";
      if (Login.session.getUserId() != null)
        str2 = Login.session.getUserId();
      TBS.updateUserAccount(str1, str2);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
