/*
 * Gives its base activity the same layout resource as the gesture setting screen, with no logic of
 * its own.
 */
package com.taobao.login4android.membercenter.account;

import com.ali.user.mobile.base.ui.BaseActivity;
import com.taobao.login4android.membercenter.R;

public class GestureVerifyActivity extends BaseActivity{

	@Override
	protected int getLayoutContent() {
		return R.layout.com_ali_user_activity_gusture_setting;
	}
}
