/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex_framework), which no registry serves: no JS engine runs here. */
package com.taobao.android.weex_framework;

import android.view.View;

/** Told the root view of an instance once it is made, to place it in the page. */
public interface IMUSOnCreateViewListener {
    void onCreateView(View view);
}
