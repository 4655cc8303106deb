/*
 * Reports a fired event to the JS bridge monitor, together with the URL the context's web view
 * shows when the task runs; the instance fireEvent posts it only after finding that a monitor
 * exists.
 */
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.monitor.MonitorService;

import com.taobao.verify.Verifier;

class FireEventTask implements Runnable{
	final WVCallBackContext callback;
	final String eventName;
	
	FireEventTask(WVCallBackContext callback, String eventName) {
		this.callback = callback;
		this.eventName = eventName;
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
    @Override
    public void run() {
    	MonitorService.getJsBridgeMonitor().didFireEvent(callback.webView.getUrl(), eventName);
    }
}
