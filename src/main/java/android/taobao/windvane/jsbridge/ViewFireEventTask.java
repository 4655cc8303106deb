/*
 * Sends the same monitor report as FireEventTask but is built from a bare web view, so the static
 * fireEvent can use it without a callback context; the URL is read when the task runs.
 */
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.monitor.MonitorService;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.verify.Verifier;

final class ViewFireEventTask implements Runnable{
	final IWVWebView webView;
	final String eventName;
	
	ViewFireEventTask(IWVWebView webView, String eventName) {
		this.webView = webView;
		this.eventName = eventName;
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
    @Override
    public void run() {
        MonitorService.getJsBridgeMonitor().didFireEvent(webView.getUrl(), eventName);
    }
	
}
