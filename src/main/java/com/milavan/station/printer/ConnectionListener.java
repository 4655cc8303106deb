package com.milavan.station.printer;

/**
 * Connection state of the printer shown by {@link BluetoothPrinterView}.
 */
public interface ConnectionListener {
    void onPrepare();

    void onConnect();

    void onDisconnect(String reason);
}
