/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex_framework), which no registry serves: no JS engine runs here. */
package com.taobao.android.weex_framework;

import android.content.Context;

/** Makes MUS instances. */
public class MUSInstanceFactory {

    private static final MUSInstanceFactory INSTANCE = new MUSInstanceFactory();

    public static MUSInstanceFactory getInstance() {
        return INSTANCE;
    }

    public MUSInstance createInstance(Context context, MUSInstanceConfig config) {
        return new MUSInstance(context, config);
    }
}
