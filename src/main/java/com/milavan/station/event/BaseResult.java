/*
 * Holds the outcome shared by the result types that extend it. The success flag is fixed at
 * construction, while message, detail and flag are set afterwards. Each setter returns the same
 * instance, so calls can be chained. setError writes through to message, and setSystemError writes
 * through to flag. fillFrom copies a QueryParams object's name, label and enabled values into
 * message, detail and flag.
 */
package com.milavan.station.event;

import com.taobao.verify.Verifier;

public class BaseResult {
	protected boolean success;
	protected String message;
	protected String detail;
	protected boolean flag;

	public BaseResult(boolean success) {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isFlag() {
		return flag;
	}

	public BaseResult setFlag(boolean flag) {
		this.flag = flag;
		return this;
	}

	/**
	 * A system (network) failure, as opposed to a refusal by the server, is kept as the flag.
	 */
	public BaseResult setSystemError(boolean systemError) {
		return setFlag(systemError);
	}

	public String getMessage() {
		return message;
	}

	public BaseResult setMessage(String message) {
		this.message = message;
		return this;
	}

	public BaseResult setError(String error) {
		return setMessage(error);
	}

	public String getDetail() {
		// A detail that was never set, or was set to null, reads back as "" rather than null.
		return detail == null ? "" : detail;
	}

	public BaseResult setDetail(String detail) {
		this.detail = detail;
		return this;
	}

	/**
	 * Overwrites all three fields, with nulls if the QueryParams name or label was never set. A
	 * null queryParams throws NullPointerException.
	 */
	public BaseResult fillFrom(QueryParams queryParams) {
		this.message = queryParams.getName();
		this.detail = queryParams.getLabel();
		this.flag = queryParams.isEnabled();
		return this;
	}
}
