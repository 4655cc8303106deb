/*
 * Carries one error report: the error text, the exception type and a view id. LogAgent.onError
 * reads all three and passes them to MonitorManager with the fixed argument 4.
 */
package com.alipay.android.monitor.log;

/**
 * 
 *异常错误上传，上传信息给服务端
 */
public class ErrorLogItem {
	private String errorStr;
	private String exceptionType;
	private String viewID;

	public String getErrorStr() {
		return errorStr;
	}

	public void setErrorStr(String errorStr) {
		this.errorStr = errorStr;
	}

	public String getExceptionType() {
		return exceptionType;
	}

	public void setExceptionType(String exceptionType) {
		this.exceptionType = exceptionType;
	}

	public String getViewID() {
		return viewID;
	}

	public void setViewID(String viewID) {
		this.viewID = viewID;
	}
}
