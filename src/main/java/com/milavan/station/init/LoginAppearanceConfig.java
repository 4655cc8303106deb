/*
 * Customizes the login screen with fixed Chinese texts for the page title and the user-name and
 * password hints. It turns on the register and find-password options and turns off the back
 * button. MilavanAppInitializer.initLogin installs an instance through AliUserLogin.
 */
package com.milavan.station.init;

import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.taobao.verify.Verifier;

class LoginAppearanceConfig extends LoginApprearanceExtensions {

  final MilavanAppInitializer owner;

  LoginAppearanceConfig(MilavanAppInitializer owner) {
    this.owner = owner;
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
  }

  @Override
  public String getLoginPageTitle() {
    return "驿站账号登录";
  }

  @Override
  public String getUserNameInputHint() {
    return "管理员账号";
  }

  @Override
  public String getPasswordInputHint() {
    return "请输入密码";
  }

  @Override
  public boolean needRegister() {
    return true;
  }

  @Override
  public boolean needFindPwd() {
    return true;
  }

  @Override
  public boolean needLoginBackButton() {
    return false;
  }
}
