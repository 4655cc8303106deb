/*
 * Script module with one photo entry point that takes a data string and a callback.
 */
package com.milavan.station.phone.weex.module;

import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

/**
 * 照相module
 */

public class STHybridPhotoModule extends WXModule {

    @WXModuleAnno
    public void goToPhoto(String data, JSCallback jsCallback) {

    }
}
