/*
 * Passes the host's pause and resume on to the page as the WV.Event.APP.Background and
 * WV.Event.APP.Active events. It handles no JS-called actions: execute accepts any action and
 * returns true without answering the callback.
 */
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.monitor.MonitorService;
import android.text.TextUtils;

import com.taobao.verify.Verifier;

public class AppStatusPlugin extends WVApiPlugin {
	public AppStatusPlugin() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public boolean execute(String action, String params, WVCallBackContext callback) {
		return true;
	}

	@Override
	public void onPause() {
		mWebView.fireEvent("WV.Event.APP.Background", "{}");
		// The page monitor is optional, so the exit time is recorded only when one is registered.
		if (MonitorService.getPageMonitor() != null) {
			MonitorService.getPageMonitor().didExitAtTime(mWebView.getUrl(), System.currentTimeMillis());
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		String data = mWebView.getDataOnActive();
		if(TextUtils.isEmpty(data)) {
			data = "{}";
		}
		mWebView.fireEvent("WV.Event.APP.Active", data);
		// Cleared after firing so that data set for one activation is not sent again on a later
		// resume.
		mWebView.setDataOnActive(null);
	}

}
