/*
 * Holds static resolver settings shared by all users of the class: a timeout that starts at 2000
 * and a server address that starts as null.
 */
package com.zenrelin.httpdns;

import com.taobao.verify.Verifier;

import java.net.InetSocketAddress;
import java.util.ArrayList;

public class DnsConfig {

	// verifier injection
	static Class injectedClass = Boolean.TRUE.booleanValue() ? String.class
			: Verifier.class;


	private static int timeout = 2000;
	private static InetSocketAddress serverAddress = null;

	protected static void writeHosts(String filePath,
			ArrayList<HostRecord> hrList) {
	}
}
