/*
 * Supplies what an RPC call needs: the transport, application context, target URL, gzip flag and
 * per-call parameters.
 */
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import com.taobao.verify.Verifier;

/**
 * 配置，主要用于rpc调用的时候，参数的赋给等。
 */
public abstract interface Config {
	Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

	public Transport getTransport();
	
	public Context getApplicationContext();

	public String getUrl();

	public boolean isGzip();

	public RpcParams getRpcParams();
}
