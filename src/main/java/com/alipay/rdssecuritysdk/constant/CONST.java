/*
 * Holds shared constants: the log tag, the mask character for password keys, and the cap on
 * recorded events.
 */
package com.alipay.rdssecuritysdk.constant;

import com.taobao.verify.Verifier;

public class CONST {
	public static final String LOG_TAG = "RDSInfo";
	public static final char PASSWORD_CHAR = '*';
	/*最大记录条数*/
	public static final int MAX_RECORD_SIZE=50;

	public CONST() {
		// 保留对Verifier类的引用，条件恒不成立
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
}
