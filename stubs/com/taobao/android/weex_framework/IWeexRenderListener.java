/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex_framework), which no registry serves: no JS engine runs here. */
package com.taobao.android.weex_framework;

/** Hears how an instance's render goes. */
public interface IWeexRenderListener {
    void onDestroyed(MUSDKInstance instance);

    void onFatalException(MUSInstance instance, int errCode, String errMsg);

    void onForeground(MUSInstance instance);

    void onJSException(MUSInstance instance, int errCode, String errMsg);

    void onJSLog(MUSInstance instance, int level, String message);

    void onPrepareSuccess(MUSInstance instance);

    void onRefreshFailed(MUSInstance instance, int errCode, String errMsg, boolean isFatal);

    void onRefreshSuccess(MUSInstance instance);

    void onRenderFailed(MUSInstance instance, int errCode, String errMsg, boolean isFatal);

    void onRenderSuccess(MUSInstance instance);
}
