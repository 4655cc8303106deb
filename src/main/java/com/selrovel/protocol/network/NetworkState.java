/*
 * Models a network connection. NetworkType maps each kind of network to a string value, and
 * ConnectionState pairs a type and name with a connected flag and a thread-safe counter that
 * callers bump and reset.
 */
package com.selrovel.protocol.network;

import java.util.concurrent.atomic.AtomicInteger;

public class NetworkState {

    public enum NetworkType {
        WIFI("wifi"), _2G(""), _3G(""), _4G(""), OTHER("Other"), NONE("None");
        public String value;

        NetworkType(String value) {
            this.value = value;
        }

        /**
         * Scans every constant by value; any unmatched string, including null, yields NONE instead
         * of throwing.
         */
        public static NetworkType fromValue(String value) {
            for (NetworkType v : values()) {
                if (v.value.equals(value)) {
                    return v;
                }
            }
            return NONE;
        }
    }

    public static class ConnectionState {
        public NetworkType type;
        public String name;
        public boolean connected;
        private AtomicInteger counter = new AtomicInteger();

        public ConnectionState(NetworkType type, String name) {
            this.type = type;
            this.name = name;
        }

        /**
         * Returns the count after adding one; the AtomicInteger keeps concurrent calls from losing
         * increments.
         */
        public int increment() {
            return counter.incrementAndGet();
        }

        public void reset() {
            counter.set(0);
        }

        @Override
        public String toString() {
            return "State{"
                    + "type='" + type.value + '\''
                    + ", name='" + name + '\''
                    + ", connected=" + connected
                    + '}';
        }
    }
}
