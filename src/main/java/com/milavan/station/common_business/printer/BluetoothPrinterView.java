package com.milavan.station.common_business.printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.text.TextUtils;

import com.milavan.station.common_business.model.BluetoothPrinterDTO;

/**
 * The common-business name of the bluetooth printer view; see
 * {@link com.milavan.station.printer.BluetoothPrinterView}.
 */
public class BluetoothPrinterView extends com.milavan.station.printer.BluetoothPrinterView {

    public BluetoothPrinterView(Context context) {
        super(context);
    }

    /**
     * Connects to the printer at the given address, or to the preferred bonded printer when the
     * address is empty or unknown.
     */
    public void initConnection(Activity activity, int from, String address) {
        BluetoothPrinterDTO dto = null;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!TextUtils.isEmpty(address) && adapter != null && BluetoothAdapter.checkBluetoothAddress(address)) {
            dto = new BluetoothPrinterDTO();
            dto.device = adapter.getRemoteDevice(address);
            dto.name = dto.device.getName();
        }
        initConnection(activity, dto);
    }
}
