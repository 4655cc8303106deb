package com.taobao.login4android.login;

import com.taobao.verify.Verifier;

import java.util.Map;

/*
 * sid - session ID
 * ssoToken - sso token for sync cookies
 * ecode - security code for compatiable cookies
 * nick - long nick
 * userId - user id
 * expires - session expires time
 * cookies - sync cookies
 */
public class AliUserResponseData {
	public String sid;
	public String ssoToken;
	public String ecode;
	public String nick;
	public String userId;
	public long expires;
	public String[] cookies;
	public long havanaId;
	public long alipayHid;
	public String headPicLink; // 头像地址
	public long loginTime; // 登陆成功的时间
	public Map<String,Object> extendAttribute;
	public String autoLoginToken; // 自动登录值
    public String havanaSsoToken;
    public long havanaSsoTokenExpiredTime;

	/**
	 * The constructor sets nothing, so every field stays null or 0 until it is assigned directly.
	 */
	public AliUserResponseData() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
}
