package com.milavan.station.common_business.printer;

/**
 * The common-business name of the bluetooth printer helper; see
 * {@link com.milavan.station.printer.BluetoothPrinterHelper}.
 */
public class BluetoothPrinterHelper extends com.milavan.station.printer.BluetoothPrinterHelper {
}
