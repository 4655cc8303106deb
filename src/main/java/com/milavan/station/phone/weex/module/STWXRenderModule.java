/*
 * Registers a no-argument performClick method that script can call.
 */
package com.milavan.station.phone.weex.module;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class STWXRenderModule extends WXModule {

    @WXModuleAnno
    public void performClick() {
    }
}
