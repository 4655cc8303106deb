/*
 * Answers mtop's remote-login hooks from the SDK session. getLoginContext returns the stored
 * session id and account id, isSessionValid defers to LoginManager.checkSessionValid, and login
 * forwards to LoginManager.login. isLogining always reports false.
 */
package com.milavan.cnloginsdk.customer.sdk.manager;

import com.milavan.cnloginsdk.customer.x.LoginInfoContainer;
import com.milavan.cnloginsdk.customer.x.domain.SessionInfo;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.login.IRemoteLogin;
import com.taobao.tao.remotebusiness.login.LoginContext;
import com.taobao.tao.remotebusiness.login.onLoginListener;

/**
 * Connects mtop's remote-login hooks to the Milavan session kept by LoginInfoContainer and
 * LoginManager.
 */
public class MtopLoginRemoteImpl implements IRemoteLogin {
	@Override
	public LoginContext getLoginContext() {
		LoginContext loginContext = new LoginContext();
		
		SessionInfo sessionInfo = LoginInfoContainer.getSessionInfo();
		
		StringBuilder sb = new StringBuilder();
		sb.append("mtop|getLoginContext|sessionInfo=").append(sessionInfo);
		if(sessionInfo == null) {
			// With no stored session, mtop gets null instead of an empty context.
			return null;
		}

		loginContext.sid = sessionInfo.getSessionId();
		// sid is copied as it is, while userId stays unset when the account id is null.
		if(sessionInfo.getCnAccountId() != null) {
			loginContext.userId = String.valueOf(sessionInfo.getCnAccountId());
		}
		
		return loginContext;
	}

	@Override
	public boolean isLogining() {
		return false;
	}

	@Override
	public boolean isSessionValid() {
		boolean sessionValid = LoginManager.getInstance().checkSessionValid();
		StringBuilder sb = new StringBuilder();
		sb.append("mtop|isSessionValid|sessionValid=").append(sessionValid);
		
		return sessionValid;
	}

	@Override
	public void login(onLoginListener onLoginListener, boolean bShowLoginUI) {
		StringBuilder sb = new StringBuilder();
		sb.append("mtop|login|bShowLoginUI=").append(bShowLoginUI);
		TLog.loge("cnm_module", "cnm_login", "MtopLoginRemoteImpl|cnm_login");

		// true is passed whatever bShowLoginUI says. A non-null listener from mtop replaces
		// LoginManager's current one, and a call made during a running login returns without
		// starting another.
		LoginManager.getInstance().login(onLoginListener, true);
	}
}
