package com.alibaba.wukong.auth;

/**
 * Where this client stands in the server's sync stream: the highest pts, the last sequence
 * number and the time of the last package. SyncService keeps it per signed-in user.
 */
public class SyncState {
    public long pts;
    public long seq;
    public long timestamp;
}
