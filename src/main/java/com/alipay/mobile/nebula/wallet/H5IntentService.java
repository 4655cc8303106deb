/*
 * An IntentService registered under the worker name H5IntentService whose handler ignores every
 * intent it receives.
 */
package com.alipay.mobile.nebula.wallet;

import android.app.IntentService;
import android.content.Intent;

import com.taobao.verify.Verifier;

public class H5IntentService extends IntentService {
	
	public H5IntentService() {
		super("H5IntentService");
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public void onHandleIntent(Intent workIntent) {
	}
}
