/*
 * Lets Weex scripts register and unregister OCRImageReceiverForWeex, passing the calling
 * instance's UI context each time. Both methods take no arguments and return nothing to the
 * script. A script that registers should call unregister from the same instance, so that the same
 * context is passed both times.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.annotation.SuppressLint;

import com.milavan.station.checkin.ocr.receiver.common.OCRImageReceiverForWeex;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

@SuppressLint("RestrictedApi")
public class MUSPDAImageReceiverModule extends MUSModule {


    public MUSPDAImageReceiverModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }

    public static final String TAG = "STPDAImageReceiver";

    @MUSMethod
    public void registerPDAOnImageReceiver() {
        OCRImageReceiverForWeex.register(getInstance().getUIContext());
    }

    @MUSMethod
    public void unregisterPDAOnImageReceiver() {
        OCRImageReceiverForWeex.unregister(getInstance().getUIContext());
    }

}
