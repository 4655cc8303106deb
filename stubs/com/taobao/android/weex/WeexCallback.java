/* Stand-in for the Weex 2 SDK (com.taobao.android.weex), which no registry serves: no JS engine runs here. */
package com.taobao.android.weex;

/** The reply path of one JS call into a platform view. */
public interface WeexCallback {
    void invoke(Object... args);
}
