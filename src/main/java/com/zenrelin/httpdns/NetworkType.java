/*
 * Connection states a network check can report: none, Wi-Fi, mobile data, or connected with an
 * unknown type.
 */
package com.zenrelin.httpdns;

import com.taobao.verify.Verifier;

public enum NetworkType {
	/**
	 * 未连接网络
	 */
	HTTPDNS_NOTCONNECT,

	/**
	 * WIFI连接
	 */
	HTTPDNS_WIFI,

	/**
	 * 2/3/4G连接
	 */
	HTTPDNS_MOBILE,

	/**
	 * 网络状态未知
	 */
	HTTPDNS_CONNECTNOTYPE;

	NetworkType() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
}
