/*
 * Declares a synchronous permission check that decides, from the page URL, plugin name, method
 * name and raw parameter string, whether a bridge call may run, and answers at once with a
 * boolean.
 */
package android.taobao.windvane.jsbridge;

import com.taobao.verify.Verifier;

/**
 * 同步API鉴权接口
 */
public interface WVJSAPIAuthCheck {
	Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

	/**
	 * API鉴权
	 * 
	 * @param pageUrl	页面URL
	 * @param pluginName 插件名
	 * @param pluginMethod API名
	 * @param params 调用参数
	 * @return	true-拥有权限, false-无权限
	 */
	boolean apiAuthCheck(String pageUrl, String pluginName, String pluginMethod, String params);
}
