/*
 * Posted by success, it reports a finished call to the bridge monitor as HY_SUCCESS, using the
 * context's plugin name, action name and the web view's URL when the task runs.
 */
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.monitor.MonitorService;

import com.taobao.verify.Verifier;

class SuccessReportTask implements Runnable {
	final WVCallBackContext callback;
	
	SuccessReportTask(WVCallBackContext callback) {
		this.callback = callback;
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
	@Override
    public void run() {
        MonitorService.getJsBridgeMonitor().didCallBackAtURL(callback.apiName, callback.apiUrl, callback.webView.getUrl(), "HY_SUCCESS");
    }
}
