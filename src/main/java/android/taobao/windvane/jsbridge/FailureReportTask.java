/*
 * Counterpart of SuccessReportTask, posted by error: it reports the call's plugin name, action
 * name and current page URL to the bridge monitor with status HY_FAILED.
 */
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.monitor.MonitorService;

import com.taobao.verify.Verifier;

class FailureReportTask implements Runnable {
	final WVCallBackContext callback;
	
	FailureReportTask(WVCallBackContext callback) {
		this.callback = callback;
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public void run() {
        MonitorService.getJsBridgeMonitor().didCallBackAtURL(callback.apiName, callback.apiUrl, callback.webView.getUrl(), "HY_FAILED");
    }	
}
