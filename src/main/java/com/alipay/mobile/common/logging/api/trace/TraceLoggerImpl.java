/*
 * Implements the trace logger with empty bodies, so every verbose, debug, info, warn, error and
 * print call returns at once and writes nothing.
 */
package com.alipay.mobile.common.logging.api.trace;

import com.taobao.verify.Verifier;

/**
 * 应用日志记录器
 *
 */
public class TraceLoggerImpl implements TraceLogger {

    public TraceLoggerImpl() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
	public void verbose(String tag, String msg){}
	
	@Override
	public void debug(String tag, String msg){}

	@Override
	public void info(String tag, String msg){}

	@Override
	public void warn(String tag, String msg){}

	/**
	 * The throwable-only and three-argument overloads also ignore their input, so no throwable is
	 * inspected or rethrown.
	 */
	@Override
	public void warn(String tag, Throwable t){}

	@Override
	public void warn(String tag, String msg, Throwable tr){}

	@Override
	public void error(String tag, String msg){}

	@Override
	public void error(String tag, Throwable t){}

	@Override
	public void error(String tag, String msg, Throwable tr){}


	@Override
	public void print(String tag, String msg){}

	@Override
	public void print(String tag, Throwable tr){}
}
