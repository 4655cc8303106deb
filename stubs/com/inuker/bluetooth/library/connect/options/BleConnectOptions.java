/* Stand-in for the inuker BluetoothKit BLE library (com.inuker.bluetooth.library), which no registry serves: only the members this project calls. */
package com.inuker.bluetooth.library.connect.options;

/** Options of a connect: the time allowed for connecting and discovering services. */
public class BleConnectOptions {
    private final int connectTimeout;

    private BleConnectOptions(Builder builder) {
        this.connectTimeout = builder.connectTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public static class Builder {
        private int connectTimeout = 30000;

        public BleConnectOptions build() {
            return new BleConnectOptions(this);
        }
    }
}
