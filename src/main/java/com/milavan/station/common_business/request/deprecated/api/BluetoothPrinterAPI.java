package com.milavan.station.common_business.request.deprecated.api;

/**
 * The common-business name of the printer template/ads request API; see
 * {@link app.util.BluetoothPrinterApi}.
 */
public class BluetoothPrinterAPI extends app.util.BluetoothPrinterApi {

    protected BluetoothPrinterAPI() {
    }
}
