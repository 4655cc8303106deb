/*
 * Event object that carries a message kind, a timestamp and a host name. The kind and the host can
 * be changed after construction, but the time stays fixed.
 */
package com.zenrelin.httpdns;

import com.taobao.verify.Verifier;

import java.util.EventObject;

public class DnsEvent extends EventObject {
	private MessageType type;
	private long time;
	private String host;
	
	/**
	 * The host is left null here and is set only through setHost.
	 */
	public DnsEvent(Object source,MessageType type,long time) {
		super(source);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		this.type = type;
		this.time = time;
	}
	
	public void setType(MessageType type) {
		this.type = type;
	}
	
	public void setHost(String str) {
		host = str;
	}
}
