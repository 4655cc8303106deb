/*
 * Extends DataProvider with five degrade and Alipay-login switches for the Taobao app. Each one
 * returns false here, so turning one on means overriding it in a further subclass.
 */
package com.ali.user.mobile.app.login.dataprovider;

import com.ali.user.mobile.app.dataprovider.DataProvider;
import com.taobao.verify.Verifier;

public class TaobaoAppProvider extends DataProvider {

	public TaobaoAppProvider() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
	public boolean isAPSEDegrade() {
		return false;
	}
	
	public boolean isReportDegrade() {
		return false;
	}
	
	public boolean isAPDIDDegrade() {
		return false;
	}
	
	public boolean isFindPWDDegrade() {
		return false;
	}
	
	public boolean needAlipayLogin(){
		return false;
	}
}
