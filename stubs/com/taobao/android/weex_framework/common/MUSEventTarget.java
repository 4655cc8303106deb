/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex_framework), which no registry serves: no JS engine runs here. */
package com.taobao.android.weex_framework.common;

/** Where a dispatched event lands on the page. */
public enum MUSEventTarget {
    MUS_WINDOW_TARGET, MUS_DOCUMENT_TARGET
}
