/*
 * Mutable holder for one bridge call, passed to the async auth check and to its callbacks. It
 * pairs the target object and its reflected Method with the raw params and callback id, and every
 * field stays unset until the caller fills it.
 */
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

import com.taobao.verify.Verifier;

import java.lang.reflect.Method;

/**
 * API调用信息
 */
public class WVApiRequest {
    /** 页面 */
    public IWVWebView webView;
    /** 调用API实例 **/
    public Object target;
    /** 调用方法 */
    public Method method;

    /** 插件名 */
    public String pluginName;
    public String methodName;
    /** 参数 */
    public String params;
    public String callbackId;

    public WVApiRequest() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
