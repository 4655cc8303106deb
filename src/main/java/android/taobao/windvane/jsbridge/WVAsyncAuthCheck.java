/*
 * Declares the asynchronous permission check for bridge calls. An implementation gets the plugin
 * name and the request and returns a boolean at once. It gives its verdict later through the
 * nested callback, calling callBackSuccess or callBackFail with the same plugin name and request
 * so the caller can carry on with or reject that call.
 */
package android.taobao.windvane.jsbridge;

import com.taobao.verify.Verifier;

/**
 * 异步API鉴权接口
 */
public interface WVAsyncAuthCheck {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    /**
     * API鉴权回调接口
     */
    public interface AsyncAuthCheckCallBack {
        Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

        /**
         * 鉴权成功
         *
         * @param pluginName 插件名
         * @param request API调用信息
         */
        void callBackSuccess(String pluginName, WVApiRequest request);

        /**
         * 鉴权失败
         *
         * @param pluginName 插件名
         * @param request API调用信息
         */
        void callBackFail(String pluginName, WVApiRequest request);
    }

    /**
     * 异步鉴权
     *
     * @param pluginName 插件名
     * @param request API调用信息
     * @param callback 鉴权回调
     * @return 鉴权结果
     */
    boolean AsyncapiAuthCheck(String pluginName, WVApiRequest request, AsyncAuthCheckCallBack callback);
}
