package com.alibaba.wukong.auth;

/**
 * A resumable long-link session the server granted in its handshake answer: its id, the AES key
 * agreed for it, how many seconds it lasts (0: no limit) and the protocol version. Expiry counts
 * from when this object was made.
 */
public class Session2 {

    private final byte[] id;
    private final byte[] key;
    private final int expire;
    private final int version;
    private final long createdAt;

    public Session2(byte[] id, byte[] key, int expire, int version) {
        this.id = id;
        this.key = key;
        this.expire = expire;
        this.version = version;
        this.createdAt = System.currentTimeMillis();
    }

    public byte[] getId() {
        return id;
    }

    public byte[] getKey() {
        return key;
    }

    public int getExpire() {
        return expire;
    }

    public int getVersion() {
        return version;
    }

    public boolean isExpired() {
        return expire > 0 && System.currentTimeMillis() - createdAt >= expire * 1000L;
    }
}
