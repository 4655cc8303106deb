/*
 * Handles the connect result for a classic-Bluetooth test print. On connect it fills the template
 * with fixed sample values and prints it, passing the outcome to PrintDemoResultListener. A failed
 * connect replies success false.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.app.Activity;

import com.milavan.station.common_business.model.BluetoothPrinterDTO;
import com.milavan.station.common_business.printer.BluetoothPrinterHelper;
import com.taobao.android.weex_framework.bridge.MUSCallback;

class PrintDemoConnectCallback implements BluetoothPrinterHelper.ConnectCallback {
    final MUSBluetoothModule module;
    final MUSCallback callback;

     PrintDemoConnectCallback(MUSBluetoothModule module, MUSCallback callback){
        this.module = module;
        this.callback = callback;
    }

    @Override
    public void onConnected(BluetoothPrinterDTO dto) {
        // Fixed sample values, so the test print needs no parcel data.
        String data = BluetoothPrinterHelper.getTemplateData("", "1-1-1234", "12345", "01-01");
        // The UI context is cast to Activity, so the instance must be hosted by an Activity.
        BluetoothPrinterHelper.print((Activity) module.getInstance().getUIContext(), dto, data,
                new PrintDemoResultListener(this));
    }

    @Override
    public void onFail(int code) {
        module.sendBooleanCallback(callback, false);
    }
}
