package com.selrovel.protocol.attribute;

/**
 * Keys of the per-message attributes (DefaultAttributeMap): flags and sizes the protocol keeps
 * beside a message without sending them as headers.
 */
public final class Attributes {

    public static final Key<Boolean> RETRY = new Key<Boolean>("retry");
    public static final Key<Boolean> NO_AUTH = new Key<Boolean>("no-auth");
    public static final Key<Boolean> REMOTE = new Key<Boolean>("remote");
    public static final Key<Boolean> ZIP = new Key<Boolean>("zip");
    public static final Key<Boolean> SLAVER = new Key<Boolean>("slaver");
    public static final Key<Boolean> PRE_SLAVER = new Key<Boolean>("pre-slaver");
    public static final Key<Boolean> WIFI_ONLY = new Key<Boolean>("wifi-only");
    public static final Key<Boolean> ABANDON_NETWORK_FAILED = new Key<Boolean>("abandon-network-failed");
    public static final Key<Integer> SIZE_OF_HEADER = new Key<Integer>("size-of-header");
    public static final Key<Integer> SIZE_OF_BODY = new Key<Integer>("size-of-body");

    private Attributes() {
    }

    public static final class Key<T> {
        private final String name;

        public Key(String name) {
            this.name = name;
        }

        public String name() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
