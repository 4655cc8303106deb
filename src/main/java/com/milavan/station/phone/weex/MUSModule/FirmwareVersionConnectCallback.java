/*
 * Handles the connect result for a firmware version query on a classic-Bluetooth printer. On
 * connect it hands the read to FirmwareVersionReader on the default-priority global dispatch
 * queue. The reader shares this object's module and callback. A failed connect replies success
 * false.
 */
package com.milavan.station.phone.weex.MUSModule;

import com.milavan.station.common_business.model.BluetoothPrinterDTO;
import com.milavan.station.common_business.printer.BluetoothPrinterHelper;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.Queue;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;
import com.taobao.android.weex_framework.bridge.MUSCallback;

class FirmwareVersionConnectCallback implements BluetoothPrinterHelper.ConnectCallback{
    final MUSBluetoothModule module;
    final MUSCallback callback;
    FirmwareVersionConnectCallback(MUSBluetoothModule module, MUSCallback callback){
        this.module = module;
        this.callback = callback;
    }
    @Override
    public void onConnected(BluetoothPrinterDTO dto) {
        // The read is dispatched asynchronously, so this connect callback returns before the
        // version is read.
        Queue queue = DispatchUtil.getGlobalQueue(GlobalQueuePriority.DEFAULT);
        queue.async(new FirmwareVersionReader(this));
    }

    @Override
    public void onFail(int code) {
        module.sendBooleanCallback(callback, false);
    }
}
