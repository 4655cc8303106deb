/*
 * Callback interface through which DnsEvent notices reach registered listeners, one method per
 * notice.
 */
package com.zenrelin.httpdns;

import com.taobao.verify.Verifier;

import java.util.EventListener;

public interface HttpDnsEventListener extends EventListener { 

	// verifier injection
	static Class injectedClass = Boolean.TRUE.booleanValue()?String.class:Verifier.class;


	public void getMessageFromHttpDns(final DnsEvent dnsEvent);
}
