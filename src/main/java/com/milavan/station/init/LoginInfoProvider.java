/*
 * Adapts the static Login session getters to the ACCS ILoginInfo interface. Each method calls
 * Login on every request and keeps no copy, so ACCS sees the current user, tokens and nick even
 * after a later login. initAccs registers it before binding the app and user.
 */
package com.milavan.station.init;

import com.taobao.accs.ILoginInfo;
import com.taobao.login4android.Login;
import com.taobao.verify.Verifier;

class LoginInfoProvider implements ILoginInfo {

  final MilavanAppInitializer owner;

  LoginInfoProvider(MilavanAppInitializer owner) {
    this.owner = owner;
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
  }

  @Override public String getUserId() {
    return Login.getUserId();
  }

  @Override public String getSsoToken() {
    return Login.getSsoToken();
  }

  @Override public String getSid() {
    return Login.getSid();
  }

  @Override public String getNick() {
    return Login.getNick();
  }

  @Override public String getHeadPicLink() {
    return Login.getHeadPicLink();
  }

  @Override public String getEcode() {
    return Login.getEcode();
  }

  @Override public boolean getCommentUsed() {
    return Login.getCommentUsed();
  }
}
