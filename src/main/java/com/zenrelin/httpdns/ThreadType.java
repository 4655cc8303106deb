/*
 * Labels for kinds of background work: resolver queries at startup, for new hosts, on expiry and
 * after a network change, DNS file reads and writes, and system DNS or HTTP tests.
 */
package com.zenrelin.httpdns;

import com.taobao.verify.Verifier;

public enum ThreadType {
	/**
	 * HttpDns请求线程，打开app时的查询
	 */
	HTTPDNSREQUEST_INIT,

	/**
	 * HttpDns请求线程，添加新的请求域名，Http请求
	 */
	HTTPDNSREQUEST_NEWADD,

	/**
	 * HttpDns请求线程，过期时的查询
	 */
	HTTPDNSREQUEST_TIMEOUT,

	/**
	 * HttpDns请求线程，网络变化重新发起请求
	 */
	HTTPDNSREQUEST_NETWORKCHANGE,

	/**
	 * 读Dns文件的线程
	 */
	HTTPDNSFILE_READ,

	/**
	 * 写Dns文件的线程
	 */
	HTTPDNSFILE_WRITE,

	/**
	 * 打开系统解析域名
	 */
	SYSTEMDNSTEST,

	/**
	 * 通过Http测试域名
	 */
	SYSTEMHTTPTEST;

	ThreadType() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
}
