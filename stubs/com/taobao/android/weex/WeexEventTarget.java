/* Stand-in for the Weex 2 SDK (com.taobao.android.weex), which no registry serves: no JS engine runs here. */
package com.taobao.android.weex;

public enum WeexEventTarget {
    WINDOW_TARGET, DOCUMENT_TARGET
}
