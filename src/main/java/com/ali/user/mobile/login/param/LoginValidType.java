/*
 * Lists the three ways a login is validated: password, SSO token, or check code. Each is paired
 * with the fixed lowercase string that getType returns.
 */
package com.ali.user.mobile.login.param;

import com.taobao.verify.Verifier;

public enum LoginValidType {
	/**
	 * with username/password
	 */
	WITH_PWD("withpwd"),

	/**
	 * with sso_token/password
	 */
	WITH_SSOTOKEN("withssotoken"),

	/**
	 * with checkcode
	 */
	WITH_CHECK("withcheck")
	;
	
	
	private String type;
	private LoginValidType(String type) {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		this.type = type;
	}
	
	public String getType() {
		return type;
	}
}
