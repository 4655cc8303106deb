/*
 * Carries the reply path of one JS bridge call, holding the web view and that call's callback id.
 * Success, error and event results become JavaScript that runs later, on the view's thread. Every
 * reply goes through dispatchScript, which puts an escaped JSON string into a format template and
 * posts an EvaluateJsTask to the view. Monitor tasks are posted beside it when a monitor exists.
 * The static fireEvent raises events on a view that has no pending call.
 */
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.monitor.MonitorService;
import android.taobao.windvane.service.EventService;
import android.taobao.windvane.util.EnvUtil;
import android.taobao.windvane.util.Logger;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.taobao.verify.Verifier;

import org.json.JSONException;
import org.json.JSONObject;

public class WVCallBackContext {

	/**
	 * 用于执行JS，调用Native提供的能力
	 */
	IWVWebView webView;

	// 回调ID
	private String callbackId;

	/**
	 * 统计信息获取有关字段
	 */
	String apiName;
	/**
	 * Read by SuccessReportTask and FailureReportTask; the four-argument constructor fills them
	 * with the plugin and action names.
	 */
	String apiUrl;

	/**
	 * 是否开启JSBridge统计上报
	 */
	private boolean reportEnabled = false;
	/**
	 * The first success or error clears reportEnabled and taskId, so at most one completion is
	 * reported per task; fireEvent leaves both set.
	 */
	private String taskId = null;

	/**
	 * @param webView
	 */
	public WVCallBackContext(IWVWebView webView) {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		this.webView = webView;
	}

	/**
	 * @param iWVWebView
	 * @param callbackId
	 * @param pluginName
	 * @param actionName
	 */
	public WVCallBackContext(IWVWebView iWVWebView, String callbackId, String pluginName, String actionName) {
		this.webView = iWVWebView;
		this.callbackId = callbackId;
		this.apiName = pluginName;
		this.apiUrl = actionName;
	}

	/**
	 * 获取WebView
	 * 
	 * @return IWVWebView
	 */
	public IWVWebView getWebView() {
		return this.webView;
	}

	/**
	 * 传递事件信息给Web
	 * 
	 * @param eventName 事件名
	 * @param params 传递参数
	 */

	public void fireEvent(String eventName, String params) {
		Logger.debug("WVCallBackContext", "call fireEvent ");
		// 统计信息
		if (MonitorService.getJsBridgeMonitor() != null) {
			webView.getView().post(new FireEventTask(this, eventName));
		}

		// 是否启用统计信息上报,默认关闭
		if (reportEnabled) {
			// 上报jsbridge 使用情况
			EventService.getInstance().onEvent(3010, this.taskId, eventName, params);
		}

		// The template is formatted twice: here '%%s' turns into '%s', which dispatchScript then
		// fills with the params, so eventName and callbackId have '%' doubled first. Example:
		// event a%b becomes a%%b here and a%b after the second format.
		String dispatchHybirdJS = "window.WindVane && window.WindVane.fireEvent('%s', '%%s', %s);";
		dispatchScript(webView, String.format(dispatchHybirdJS, jsEventName(eventName), jsCallbackId(this.callbackId)), params);
	}

	/**
	 * 传递事件信息给Web
	 * 
	 * @param webView 针对哪个WebView进行触发事件
	 * @param eventName 事件名
	 * @param params 传递参数
	 */
	public static void fireEvent(IWVWebView webView, String eventName, String params) {
		Logger.debug("WVCallBackContext", "call fireEvent ");
		// 统计信息
		if (MonitorService.getJsBridgeMonitor() != null) {
			webView.getView().post(new ViewFireEventTask(webView, eventName));
		}

		/**
		 * 注意： 系统事件没有callbackId
		 */
		String dispatchHybirdJS = "window.WindVane && window.WindVane.fireEvent('%s', '%%s', %s);";
		// Formatting null gives the bare word null, the same literal jsCallbackId returns for a
		// missing id.
		dispatchScript(webView, String.format(dispatchHybirdJS, jsEventName(eventName), null), params);
	}

	/**
	 * 执行JS回调，并返回成功信息
	 */
	public void successEmpty() {
		successWithResult(new WVResult());
	}

	/**
	 * 执行JS回调，并返回成功信息
	 * 
	 * @param result
	 */
	public void successWithResult(WVResult result) {
		// A null result dispatches nothing, so the page gets no callback.
		if (result != null) {
			result.setSuccess();
			success(result.toJsonString());
		}
	}

	/**
	 * 执行JS回调，并返回成功信息
	 * 
	 * @param params
	 */
	public void success(String params) {

		Logger.debug("WVCallBackContext", "call success ");
		// 统计信息監控
		if (MonitorService.getJsBridgeMonitor() != null) {
			webView.getView().post(new SuccessReportTask(this));
		}

		// 上报jsbridge 使用情况
		if (reportEnabled) {
			EventService.getInstance().onEvent(3008, this.taskId, params);
			reportEnabled = false;
			this.taskId = null;
		}

		String dispatchHybirdJS = "javascript:window.WindVane.onSuccess(%s,'%%s');";
		dispatchScript(webView, String.format(dispatchHybirdJS, jsCallbackId(this.callbackId)), params);
	}

	/**
	 * 执行JS回调，并返回失败信息
	 */
	public void errorEmpty() {
		error("{}");
	}

	public void success() {
		successEmpty();
	}

	public void success(WVResult result) {
		successWithResult(result);
	}

	public void error() {
		errorEmpty();
	}

	/**
	 * The short names the cnweexsdk plugins call: the web view, success with text, empty success,
	 * empty error.
	 */
	public IWVWebView a() {
		return getWebView();
	}

	public void a(String params) {
		success(params);
	}

	public void b() {
		successEmpty();
	}

	public void c() {
		errorEmpty();
	}

	/**
	 * Like success, but the page keeps the callback for later replies (progress, repeated
	 * events).
	 */
	public void successAndKeepAlive(String params) {
		String dispatchHybirdJS = "javascript:window.WindVane.onSuccess(%s,'%%s',true);";
		dispatchScript(webView, String.format(dispatchHybirdJS, jsCallbackId(this.callbackId)), params);
	}

	public void error(WVResult result) {
		errorWithResult(result);
	}

	/**
	 * 执行JS回调，并返回失败信息
	 * 
	 * @param result
	 */
	public void errorWithResult(WVResult result) {
		if (result != null) {
			error(result.toJsonString());
		}
	}

	/**
	 * 执行JS回调，并返回失败信息
	 * 
	 * @param params
	 */
	public void error(String params) {
		Logger.debug("WVCallBackContext", "call error ");

		// 监控统计
		if (MonitorService.getJsBridgeMonitor() != null) {
			webView.getView().post(new FailureReportTask(this));
		}

		// 是否开启 上报jsbridge
		if (reportEnabled) {
			EventService.getInstance().onEvent(3009, this.taskId, params);
			reportEnabled = false;
			this.taskId = null;
		}

		String dispatchHybirdJS = "javascript:window.WindVane.onFailure(%s,'%%s');";
		dispatchScript(webView, String.format(dispatchHybirdJS, jsCallbackId(this.callbackId)), params);
	}

	/**
	 * @param webView 针对哪个WebView执行
	 * @param action 待执行的JS模板
	 * @param params 传递的数据
	 */
	private static void dispatchScript(IWVWebView webView, String action, String params) {
		// This JSON check only logs, and only in debug builds with logging on; invalid params are
		// still dispatched.
		if (Logger.isLogEnabled() && EnvUtil.isDebug() && !TextUtils.isEmpty(params)) {
			try {
				new JSONObject(params);
			} catch (JSONException e) {
				Logger.error("WVCallBackContext",
						"return param is not a valid json!\n" + action + "\n" + params);
			}
		}

		// Null or empty params become {}; escaping is needed because the data goes inside a
		// single-quoted JS string.
		String data = escapeJs(TextUtils.isEmpty(params) ? "{}" : params);

		// 交换JSON数据
		try {
			// Exceptions from formatting or posting are logged and swallowed, and then the page
			// receives no reply.
			String format = String.format(action, data);
			webView.getView().post(new EvaluateJsTask(webView, format));
		} catch (Exception e) {
			Logger.error("WVCallBackContext", "callback error. " + e.getMessage());
		}
	}

	private static String escapeJs(String s) {
		// Backslashes must be doubled before quotes are escaped; in the other order the backslash
		// added before a quote would be doubled too, leaving the quote open. Example: it's becomes
		// it\'s.
		s = s.replace("\\", "\\\\");
		s = s.replace("'", "\\'");
		return s;
	}

	private static String jsEventName(String eventName) {
		return escapeJs(String.valueOf(eventName)).replace("%", "%%");
	}

	private static String jsCallbackId(String callbackId) {
		if (callbackId == null) {
			return "null";
		}
		// Digit-only ids go in as bare numbers and others as quoted JSON strings; '%' is doubled
		// so the later format keeps it. Example: 12 stays 12, ab becomes "ab".
		String literal = !TextUtils.isEmpty(callbackId) && TextUtils.isDigitsOnly(callbackId)
				? callbackId : JSONObject.quote(callbackId);
		return literal.replace("%", "%%");
	}
}
