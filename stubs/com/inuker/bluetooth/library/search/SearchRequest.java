/* Stand-in for the inuker BluetoothKit BLE library (com.inuker.bluetooth.library), which no registry serves: only the members this project calls. */
package com.inuker.bluetooth.library.search;

/** A BLE scan of the given length in milliseconds. */
public class SearchRequest {
    private final int duration;

    private SearchRequest(Builder builder) {
        this.duration = builder.duration;
    }

    public int getDuration() {
        return duration;
    }

    public static class Builder {
        private int duration = 10000;

        public Builder searchBluetoothLeDevice(int duration) {
            this.duration = duration;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(this);
        }
    }
}
