/*
 * Declares the actions a login screen hands off: starting a login, optionally as fast login,
 * opening registration with parameters, and password recovery.
 */
package com.ali.user.mobile.login.handler;

import android.content.Context;

import com.ali.user.mobile.register.param.RegistParam;
import com.taobao.verify.Verifier;

public interface CommonLoginHandler {
	Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

	public void login(boolean isFastLogin);

	public void toRegist(Context context, RegistParam params);

	public void toForgetPassword(Context context);
}
