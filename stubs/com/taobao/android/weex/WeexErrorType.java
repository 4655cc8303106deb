/* Stand-in for the Weex 2 SDK (com.taobao.android.weex), which no registry serves: no JS engine runs here. */
package com.taobao.android.weex;

public enum WeexErrorType {
    ENGINE_ERROR, INIT_ERROR, RENDER_ERROR, SCRIPT_ERROR, EXECUTE_ERROR
}
