/*
 * Connects to a classic-Bluetooth printer and then runs a firmware update check. On connect it
 * starts FirmwareUpdater.checkUpdate with a FirmwareUpdateResultListener, which reads this
 * object's module and callback. A failed connect answers the script callback with success false.
 */
package com.milavan.station.phone.weex.MUSModule;

import com.milavan.station.common_business.model.BluetoothPrinterDTO;
import com.milavan.station.common_business.printer.BluetoothPrinterHelper;
import com.taobao.android.weex_framework.bridge.MUSCallback;

import app.util.FirmwareUpdater;

class FirmwareUpdateConnectCallback  implements BluetoothPrinterHelper.ConnectCallback {
    final MUSBluetoothModule module;
    final MUSCallback callback;
    FirmwareUpdateConnectCallback(MUSBluetoothModule module, MUSCallback callback){
        this.module = module;
        this.callback = callback;
    }

    @Override
    public void onConnected(BluetoothPrinterDTO dto) {
        FirmwareUpdater.checkUpdate(module.getInstance().getUIContext(), new FirmwareUpdateResultListener(this));
    }

    @Override
    public void onFail(int code) {
        // The failure code is not passed on, so the script side sees only success false.
        module.sendBooleanCallback(callback, false);
    }
}
