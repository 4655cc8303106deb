/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex_framework), which no registry serves: no JS engine runs here. */
package com.taobao.android.weex_framework.bridge;

/** The reply path of one JS call into a MUS module. */
public interface MUSCallback {
    void invoke(Object... args);

    void invokeAndKeepAlive(Object... args);
}
