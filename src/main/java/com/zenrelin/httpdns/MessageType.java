/*
 * Kinds of notice a DnsEvent can carry: server failure, timeout, unusable IP, forwarded resolution
 * failure and no network.
 */
package com.zenrelin.httpdns;

import com.taobao.verify.Verifier;

/**
 * 通知消息
 * 
 */
public enum MessageType {
	/**
	 * 服务端请求失败
	 */
	DNSFAIL,

	/**
	 * 请求httpdns超时
	 */
	DNSTIME,

	/**
	 * httpdns返回IP不可用
	 */
	IPERROR,

	/**
	 * 转发服务端解析失败
	 */
	RESLOVERROR,

	/**
	 * 无网
	 */
	DNSNONE;

	MessageType() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
}
