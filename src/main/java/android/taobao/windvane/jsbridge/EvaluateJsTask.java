/*
 * Runs one finished script on the web view; dispatchScript posts it through the view so that
 * evaluation happens on the view's thread, not the caller's.
 */
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

import com.taobao.verify.Verifier;

final class EvaluateJsTask implements Runnable {
	final IWVWebView webView;
	final String script;
	
	EvaluateJsTask(IWVWebView view, String script) {
		this.webView = view;
		this.script = script;
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
	@Override
    public void run() {
		webView.evaluateJavascript(script);
    }
}
