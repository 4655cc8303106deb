package com.alipay.mobile.aspect.processor;

import org.aspectj.lang.a;

/**
 * Base processor that only needs the after-method callback; it sets no flags and never changes return values.
 */
public abstract class AbsNormalAspectJProcessor implements IAspectJProcessor {

	@Override
	public int getFlags() {
		// No flag bits are set, so neither the thrown exception nor the return value is reported
		// as cared about, and no interception happens.
		return 0;
	}

	@Override
	public Object whenIntercepted(a joinPoint, Object methodReturn) {
		return null;
	}

	@Override
	public Object whenThrown(a joinPoint, Throwable throwable, Object methodTrigger) {
		return null;
	}

	@Override
	public Object afterMethodWithReturn(a joinPoint, Object methodTrigger, Object methodReturn) {
		// Returning null after the callback tells the caller to leave the original return value
		// unchanged.
		afterMethod(joinPoint, methodTrigger, methodReturn);
		return null;
	}

	public abstract void afterMethod(a joinPoint, Object methodTrigger, Object state);

}
