/* Stand-in for the Weex 2 SDK (com.taobao.android.weex), which no registry serves: no JS engine runs here. */
package com.taobao.android.weex;

/** Lifecycle and failure callbacks of one WeexInstance. */
public interface WeexInstanceListener {
    void onInitSuccess(WeexInstance instance, boolean networkChange);

    void onInitFailed(WeexInstance instance, boolean networkChange, WeexErrorType type, String msg);

    void onExecuteSuccess(WeexInstance instance);

    void onExecuteFailed(WeexInstance instance, WeexErrorType type, String msg);

    void onRenderSuccess(WeexInstance instance, boolean networkChange);

    void onRenderFailed(WeexInstance instance, boolean networkChange, WeexErrorType type, String msg);

    void onScriptException(WeexInstance instance, WeexErrorType type, String msg);

    void onEngineException(WeexInstance instance, WeexErrorType type, String msg);

    void onDestroyed(WeexInstance instance);
}
